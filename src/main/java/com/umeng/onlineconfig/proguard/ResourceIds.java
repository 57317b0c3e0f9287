/*
 * Groups fixed integer values into nested holder classes, read as static fields; none are final,
 * so any code can reassign them.
 */
package com.umeng.onlineconfig.proguard;

public final class ResourceIds
{
  /**
   * Declares no members.
   */
  public static final class AnimationIds
  {
  }
  
  public static final class Drawables
  {
    public static int drawableId = 2130837504;
  }
  
  public static final class Ids
  {
    public static int firstId = 2130968576;
    
    public static int secondId = 2130968577;
  }
  
  public static final class Layouts
  {
    public static int layoutId = 2130903040;
  }
}
