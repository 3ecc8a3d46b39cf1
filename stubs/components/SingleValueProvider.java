// Stand-in for a library-internal type that one of tasks.DispatchRunnable's kinds works on; only that
// class uses it. Holds just the members DispatchRunnable reads.
package components;

import inject.ProviderRegistry;
import inject.ProviderResult;

public class SingleValueProvider {
    public static final ProviderResult EMPTY_PROVIDER = new ProviderResult() {
        @Override
        public Object get() {
            return null;
        }
    };

    public ProviderResult provider = EMPTY_PROVIDER;
    public ProviderRegistry.Handler pendingHandler;
}
