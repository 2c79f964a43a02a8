// Stand-in for the Jiguang JShare SDK (cn.jiguang.sdk:jshare), which Maven Central does not serve.
package cn.jiguang.share.android.api;

public class Platform {

    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_REMOVE_AUTHORIZING = 7;
    public static final int ACTION_SHARE = 9;

    public static final int SHARE_WEBPAGE = 3;

    private final String name;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
