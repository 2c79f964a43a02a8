#!/usr/bin/env bash
# Makes one resource table (target/resources.ap_) and the R classes of every package whose code imports its own R.
set -e
cd "$(dirname "$0")/.."
mkdir -p target/generated-sources/r
res=(-S src/main/res)
for d in target/aar/*/res; do [ -d "$d" ] && res+=(-S "$d"); done
pk=com.baijiayun.basic:com.baijiayun.module_common:com.baijiayun.livecore:com.baijiayun.videoplayer.core
for m in address course favorites forum live liveroom login news notice order point setting signin teacher user wallet; do pk="$pk:com.baijiayun.module_$m"; done
pk="$pk:android.support.v7.appcompat:android.support.v7.recyclerview:android.support.design:android.support.compat:android.support.coreui:android.support.fragment:android.support.coreutils:android.support.v7.cardview:android.support.coordinatorlayout:android.support.transition:android.support.graphics.drawable:com.google.zxing.client.android:com.yanzhenjie.album"
aapt package -f -m --auto-add-overlay -J target/generated-sources/r -M src/main/AndroidManifest.xml "${res[@]}" \
  --extra-packages "$pk" -I /usr/share/android-framework-res/framework-res.apk -F target/resources.ap_
