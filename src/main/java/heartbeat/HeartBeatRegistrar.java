package heartbeat;

import components.ComponentKey;

public class HeartBeatRegistrar {
  public static ComponentKey<?> getComponent() {
    // Keys a fresh anonymous ComponentType instance under the ComponentType class.
    return ComponentKey.of(new ComponentType(){}, ComponentType.class);
                    }

}
