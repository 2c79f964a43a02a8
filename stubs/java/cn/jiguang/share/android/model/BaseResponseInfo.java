// Stand-in for the Jiguang JShare SDK (cn.jiguang.sdk:jshare), which Maven Central does not serve.
package cn.jiguang.share.android.model;

public class BaseResponseInfo {

    private String originData;

    public String getOriginData() {
        return originData;
    }

    public void setOriginData(String originData) {
        this.originData = originData;
    }
}
