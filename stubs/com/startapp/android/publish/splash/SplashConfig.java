/* Stand-in for StartApp's splash settings (an ad service): logo and app name. */
package com.startapp.android.publish.splash;

public class SplashConfig {
    public enum Theme { SKY }

    public int logo;
    public String appName;

    public SplashConfig setTheme(Theme theme) {
        return this;
    }

    public SplashConfig setLogo(int logo) {
        this.logo = logo;
        return this;
    }

    public SplashConfig setAppName(String appName) {
        this.appName = appName;
        return this;
    }
}
