// Stand-in for a Play services ads internal type (ads are not rebuilt here): passed through WebViewFactory.
package app.service;

public class ClientExtension {
}
