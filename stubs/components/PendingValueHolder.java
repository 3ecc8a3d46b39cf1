// Stand-in for a library-internal type that one of tasks.DispatchRunnable's kinds works on; only that
// class uses it. Holds just the members DispatchRunnable reads.
package components;

import java.util.ArrayList;
import java.util.List;

import inject.ProviderResult;

public class PendingValueHolder {
    public List<Object> values;
    public final List<ProviderResult> pendingProviders = new ArrayList<>();
}
