package com.nokia.ringrings;

/** A module of the app whose code is not here; actionlistmodule only names it as a field type. */
public class httputils2service {
}
