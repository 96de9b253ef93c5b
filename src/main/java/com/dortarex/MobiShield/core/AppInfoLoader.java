package com.dortarex.MobiShield.core;

import android.content.Context;
import android.content.pm.PackageManager;

import com.dortarex.MobiShield.SystemMng.PermissionInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the permissions an installed package requests, as group and description rows.
 */
public final class AppInfoLoader {
  private final Context context;
  private final String packageName;

  public AppInfoLoader(Context context, String packageName) {
    this.context = context;
    this.packageName = packageName;
  }

  /** One PermissionInfo per requested permission; empty when the package can't be read. */
  public List getPermissions() {
    List list = new ArrayList();
    PackageManager pm = context.getPackageManager();
    String[] requested;
    try {
      requested = pm.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS).requestedPermissions;
    } catch (Exception e) {
      e.printStackTrace();
      return list;
    }
    if (requested == null) {
      return list;
    }
    for (String name : requested) {
      PermissionInfo item = new PermissionInfo();
      item.setInfo(name);
      try {
        android.content.pm.PermissionInfo permission = pm.getPermissionInfo(name, 0);
        CharSequence description = permission.loadDescription(pm);
        item.setInfo(String.valueOf(description != null ? description : permission.loadLabel(pm)));
        if (permission.group != null) {
          item.setGroup(String.valueOf(pm.getPermissionGroupInfo(permission.group, 0).loadLabel(pm)));
        }
      } catch (PackageManager.NameNotFoundException e) {
        // An unknown permission is listed by its name.
      }
      list.add(item);
    }
    return list;
  }
}
