// Stand-in for the APICloud engine (not to be had): the app's description handed to delegates.
package com.uzmap.pkg.uzcore.uzmodule;

public class AppInfo {
}
