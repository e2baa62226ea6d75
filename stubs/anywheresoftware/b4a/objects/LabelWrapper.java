// Stand-in for the Basic4Android runtime's LabelWrapper (anywheresoftware.b4a.objects.LabelWrapper): a
// B4A Label over a TextView (the designer hands one to custom views).
package anywheresoftware.b4a.objects;

import android.widget.TextView;

public class LabelWrapper extends ViewWrapper<TextView> {
}
