/*
 * Builds two recycler lists on a 480 by 800 page and drives both through Robolectric with native
 * drawing. The first is set up the designer way, from a base panel and a property map. The second
 * is made with the fluent builder. Both are bound to the same module under the event name "rl".
 * After layout, the test clicks into each list and scrolls the second. It then prints the item
 * counts, the first visible row's text, and the module's events grouped by value. Finally it draws
 * the page into a bitmap and writes it as PNG.
 */
package com.dalnobex.recycler;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.collections.Map;

import com.dalnobex.recycler.core.RecyclerLayout;
import com.dalnobex.recycler.enums.enums;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.LinkedHashMap;
import java.util.stream.Collectors;

/**
 * Start command of the list library (README): a module places one PersianRecyclerLayout with the
 * designer (a grid of panel rows) and builds another in code (a list of XML rows with pull to
 * refresh), taps a row of each, scrolls the second, prints the events the module got and saves the
 * screen to target/recycler.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp")
public class RecyclerStart {

    @Test
    public void run() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ListModule module = new ListModule(activity);
        BALayout page = new BALayout(activity);
        activity.setContentView(page);

        // the designer: a base panel in the layout, the properties set in the designer
        PanelWrapper base = new PanelWrapper();
        base.Initialize(module.ba, "");
        page.addView(base.getObject(), new BALayout.LayoutParams(0, 0, 480, 360));
        Map props = new Map();
        props.Initialize();
        props.Put("recyclertype", "NormalRecycler");
        props.Put("layouttype", "b4a");
        props.Put("layoutmanager", "GridView");
        props.Put("SpanCount", 2);
        props.Put("DefaultDividier", true);
        // The list must be initialised with the module's BA and event name before
        // DesignerCreateView hands it the base panel and the property map.
        module.rl._initialize(module.ba, null, "rl");
        module.rl.DesignerCreateView(base, new LabelWrapper(), props);
        module.rl.ShowRecycler();

        // the code builder: a second list on the same module, rows from an XML layout
        RecyclerLayout list = new RecyclerLayout();
        list.Builder(module.ba, "rl").setLayoutType(enums.LayoutType.XML).ListView().refreshlayout()
                .DefaultDividier(RecyclerLayout.Oriantation_Vertical).withScrollListener().Build();
        // The alpha animation with a 200 ms duration is configured before ShowRecycler is called
        // for this list.
        list.getRecyclerAnimator().AlphaAnimationAdapter().duration(200);
        list.ShowRecycler();
        page.addView(list.getObject(), new BALayout.LayoutParams(0, 370, 480, 430));
        list.SetBackgroundColor(0xFFFFFFFF);
        // Layout has to run before the lookups below, because a RecyclerView has no children until
        // it has been measured and laid out. Without it, the getChildAt calls would return null.
        layout(page);

        RecyclerView grid = RecyclerLayoutTest.find(module.rl.getObject(), RecyclerView.class);
        RecyclerView rows = RecyclerLayoutTest.find(list.getObject(), RecyclerView.class);
        // With a span count of 2, child 1 is the second cell of the first grid row. The click goes
        // to the TextView found inside that cell.
        RecyclerLayoutTest.find(grid.getChildAt(1), TextView.class).performClick();
        rows.getChildAt(2).performClick();
        rows.scrollBy(0, 60);
        layout(page);
        System.out.println("designer list: " + grid.getAdapter().getItemCount() + " panel rows in a grid of 2");
        System.out.println("code list:     " + rows.getAdapter().getItemCount() + " XML rows, first shown: "
                + ((TextView) rows.getChildAt(0)).getText());
        // groupingBy into a LinkedHashMap keeps the order in which events first appeared. An event
        // recorded 3 times prints " (3 times)", and one recorded once prints no suffix.
        module.events.stream().collect(Collectors.groupingBy(e -> e, LinkedHashMap::new, Collectors.counting()))
                .forEach((event, times) -> System.out.println("event: " + event + (times > 1 ? " (" + times + " times)" : "")));

        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        page.draw(new Canvas(bitmap));
        // FileOutputStream throws FileNotFoundException if the target directory does not exist
        // relative to the working directory.
        try (FileOutputStream out = new FileOutputStream("target/recycler.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved to target/recycler.png");
    }

    /**
     * Runs pending main-looper tasks, forces an exact 480 by 800 measure and layout, then idles
     * again so that work posted during layout has run before the caller reads the views.
     */
    private static void layout(View page) {
        shadowOf(Looper.getMainLooper()).idle();
        page.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 480, 800);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
