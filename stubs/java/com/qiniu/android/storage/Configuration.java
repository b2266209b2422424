// Stand-in for Configuration of the Qiniu Android SDK (com.qiniu.android.storage): the real SDK can
// only reach Qiniu's cloud; the app builds it with no settings, so it holds none.
package com.qiniu.android.storage;

public final class Configuration {

    private Configuration() {
    }

    public static class Builder {
        public Configuration build() {
            return new Configuration();
        }
    }
}
