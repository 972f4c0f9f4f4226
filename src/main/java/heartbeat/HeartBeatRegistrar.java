package heartbeat;

import com.google.firebase.components.Component;
import com.google.firebase.heartbeatinfo.HeartBeatConsumer;

public class HeartBeatRegistrar {
  public static Component<?> getComponent() {
    // Adds a fresh anonymous HeartBeatConsumer to the set of HeartBeatConsumers.
    return Component.intoSet(new HeartBeatConsumer(){}, HeartBeatConsumer.class);
                    }

}
