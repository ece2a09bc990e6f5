/*
 * Implements MeasurementApi by forwarding each call to the MeasurementCore given to the
 * constructor, passing arguments and return values through unchanged. It keeps no state of its own
 * and adds no checks. Nullability, threading and failures are therefore whatever the delegate
 * does.
 */
package measurement;

import android.os.Bundle;

import androidx.annotation.Nullable;

import java.util.List;
import java.util.Map;

import analytics.MeasurementCore;

import api.MeasurementApi;

public final class MeasurementWrapper implements MeasurementApi {

    /**
     * Public and final: set once in the constructor, never reassigned, and reachable by callers
     * directly as well as through this API.
     */
    public final MeasurementCore delegate; // This is the real implementation

    @Override
    public final int getMaxUserProperties(String str) {
        return delegate.getMaxUserProperties(str);
    }

    @Override
    public final long generateEventId() {
        return delegate.generateEventId();
    }

    @Override
    public final List getConditionalUserProperties(@Nullable String packageName, @Nullable String eventName) {
        // Raw List and Map types pass through as the delegate returns them, so their element types
        // are not checked here.
        return delegate.getConditionalUserProperties(packageName, eventName);
    }

    @Override
    @Nullable
    public final String getCurrentScreenClass() {
        return delegate.getCurrentScreenClass();
    }

    @Override
    @Nullable
    public final String getCurrentScreenName() {
        return delegate.getCurrentScreenName();
    }

    @Override
    @Nullable
    public final String getAppInstanceId() {
        return delegate.getAppInstanceId();
    }

    @Override
    public final Map getUserProperties(@Nullable String packageName, @Nullable String str2, boolean flag) {
        return delegate.getUserProperties(packageName, str2, flag);
    }

    @Override
    @Nullable
    public final String getGmpAppId() {
        return delegate.getGmpAppId();
    }

    @Override
    public final void logEvent(String str, String str2, Bundle bundle) {
        delegate.logEvent(str, str2, bundle);
    }

    @Override
    public final void setConditionalUserProperty(Bundle bundle) {
        delegate.setConditionalUserProperty(bundle);
    }

    @Override
    public final void setUserProperty(String packageName, @Nullable String name, @Nullable Bundle value) {
        delegate.setUserProperty(packageName, name, value);
    }

    @Override
    public final void beginAdUnitExposure(String str) {
        delegate.beginAdUnitExposure(str);
    }

    @Override
    public final void endAdUnitExposure(String str) {
        delegate.endAdUnitExposure(str);
    }

    /**
     * There is no null check, so a null core fails only at the first forwarded call.
     */
    public MeasurementWrapper(MeasurementCore measurementCore) {
        this.delegate = measurementCore;
    }
}
