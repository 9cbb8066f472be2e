// Stand-in for the annotation Play services ads internals mark WebViewFactory with (ads are not rebuilt here).
package app.service;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
public @interface Component {
}
