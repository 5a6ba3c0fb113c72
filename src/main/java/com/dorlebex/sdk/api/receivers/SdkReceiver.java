/*
 * A BroadcastReceiver for ACTION_PACKAGE_ADDED: getIntentFilter builds the matching filter and
 * register attaches it to a context. On each install, the package name is looked up in the click
 * table. On a match, EventManager logs a promoted-app install at critical level with the record's
 * advertiser, position, widget type and style, and the record is deleted.
 */
package com.dorlebex.sdk.api.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;

import com.dorlebex.events.Event;
import com.dorlebex.events.EventManager;
import com.dorlebex.events.EventParameters;
import com.dorlebex.sdk.api.general.database.DatabaseManager;
import com.dorlebex.sdk.api.general.database.IsEventTable;
import com.dorlebex.sdk.api.structure.IsEventRecord;

/**
 * Watches app installs. When an app installed is one whose promotion was clicked, the install is
 * logged as that click's conversion and the click's record is removed.
 */
public class SdkReceiver extends BroadcastReceiver {

    public IntentFilter getIntentFilter() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        // Package broadcasts carry a package: URI, so without this scheme the filter would match
        // none of them.
        filter.addDataScheme("package");
        return filter;
    }

    /**
     * Install broadcasts come from the system, so the receiver is registered as exported.
     */
    public void register(Context context, IntentFilter filter) {
        // From Android 13 a runtime receiver must state whether it is exported. Older versions
        // take no flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(this, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(this, filter);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Uri data = intent.getData();
        // Other actions and missing URIs are ignored. For package:com.example.app, the
        // scheme-specific part is com.example.app.
        if (!Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) || data == null || data.getSchemeSpecificPart() == null) {
            return;
        }
        String packageName = data.getSchemeSpecificPart();
        IsEventTable table = DatabaseManager.getInstance(context).getIsEventTable();
        IsEventRecord record = table.getRecord(packageName);
        // Installs with no click record are ignored.
        if (record != null) {
            Event event = new Event();
            event.addParameterToJsonObject(EventParameters.ITEM_ID, packageName);
            event.addParameterToJsonObject(EventParameters.ADVERTISER_ID, record.getAdvertiserId());
            // The position index is sent as a string.
            event.addParameterToJsonObject(EventParameters.ITEM_INDEX, String.valueOf(record.getPositionIndex()));
            EventManager.getInstance(context).logEvent(context, record.getWidgetType(), record.getStyleId(),
                    EventManager.LOG_CRITICAL_LEVEL, event, EventParameters.CATEGORY_SPONSORED_CONTENT,
                    EventParameters.ACTION_PROMOTED_APP_INSTALL_COMPLETE, record.getName());
            // Deleted after logging, so a later reinstall of the same package logs nothing.
            table.deleteRecord(packageName);
        }
    }
}
