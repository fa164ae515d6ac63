package de.dorvitix.pocketethernet;

import anywheresoftware.b4a.BA;

public class protocol_cobs {
public anywheresoftware.b4a.keywords.Common __c = null;
public static String  _process_globals() throws Exception{
return "";
}
}
