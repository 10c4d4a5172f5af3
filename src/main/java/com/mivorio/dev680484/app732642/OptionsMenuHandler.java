/*
 * Looks up the activity's full class name in its own list: listed third gives 2; a subclass with
 * another name gives -1.
 */
package com.mivorio.dev680484.app732642;

import java.util.Arrays;

public final class OptionsMenuHandler {
   /**
    * The activity's index in its getActivityClasses() list, or -1 when it is not listed.
    */
   public static int getSourceId(MivorioActivity activity) {
      return Arrays.asList(activity.getActivityClasses()).indexOf(activity.getClass().getName());
   }
}
