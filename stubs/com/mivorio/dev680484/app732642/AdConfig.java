// Stand-in for the ad network's configuration: only the placement that the app names.
package com.mivorio.dev680484.app732642;

public final class AdConfig {
   public enum Placement {
      CONTENT
   }
}
