/*
 * ARouter injector for CoExTrTaActivity that fills its position field from the "position" intent
 * extra.
 */
package com.baijiayun.xydx.ui.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CoExTrTaActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CoExTrTaActivity substitute = (CoExTrTaActivity)target;
    // With no "position" extra, the field keeps its current value, which is 0 unless already set.
    substitute.position = substitute.getIntent().getIntExtra("position", substitute.position);
  }
}
