/*
 * Registers two activity routes in the "mx" group. Each route is keyed by its path string and maps
 * to a RouteMeta naming the activity class, so a caller holding this map can look up a path and
 * get the activity class behind it.
 */
package com.alibaba.android.arouter.routes;

import cm.esplanet.walk.SplashActivity;
import cm.esplanet.walk.mainView.MainHomeActivity;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

public class ARouter$$Group$$mx implements IRouteGroup {
  /**
   * Load route meta.
   *
   * @param atlas route meta
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The map key keeps mixed case, such as "SplashActivity", while the path stored inside the
    // RouteMeta is the same string in all lowercase.
    atlas.put("/mx/SplashActivity", RouteMeta.build(RouteType.ACTIVITY, SplashActivity.class, "/mx/splashactivity", "mx", null, -1, Integer.MIN_VALUE));
    atlas.put("/mx/mainView/MainHomeActivity", RouteMeta.build(RouteType.ACTIVITY, MainHomeActivity.class, "/mx/mainview/mainhomeactivity", "mx", null, -1, Integer.MIN_VALUE));
  }
}
