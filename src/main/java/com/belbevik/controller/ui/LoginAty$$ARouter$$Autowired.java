/*
 * Fills LoginAty.logout from the launching intent's "logout" boolean extra, and keeps the field's
 * current value when the extra is absent. LoginAty reaches this through ARouter.inject.
 */
package com.belbevik.controller.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class LoginAty$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;
  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    LoginAty t = (LoginAty)target;
    t.logout = t.getIntent().getBooleanExtra("logout", t.logout);
  }
}
