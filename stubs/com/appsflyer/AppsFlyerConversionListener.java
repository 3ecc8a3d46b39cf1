// Stand-in for the AppsFlyer SDK (service not available): the conversion listener type of AppsFlyerLib.init; the app passes null.
package com.appsflyer;

public interface AppsFlyerConversionListener {
}
