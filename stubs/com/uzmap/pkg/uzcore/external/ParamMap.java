// Stand-in for the APICloud engine (not to be had): the parameter map handed to a page.
package com.uzmap.pkg.uzcore.external;

import java.util.HashMap;

public class ParamMap extends HashMap<String, Object> {
}
