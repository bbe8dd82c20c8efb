/*
 * Offers a new release and compares version strings. showUpdateDialog builds its dialog from an
 * UpdateResponse and from the UpdateConfig given at construction, and its positive button opens
 * the response's URL with an ACTION_VIEW intent. compareVersion is static and needs no agent.
 */
package com.torlatec.framework.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * A forced update has no "以后再说" and cannot be cancelled.
 */
public class UpdateAgent {
    private final Context mContext;
    private final UpdateConfig mConfig;

    public UpdateAgent(Context context) {
        this(context, new UpdateConfig());
    }

    public UpdateAgent(Context context, UpdateConfig config) {
        mContext = context;
        mConfig = config;
    }

    public void showUpdateDialog(final UpdateResponse response) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext).setTitle("发现新版本")
                .setMessage("新版本 V" + response.getVersion())
                .setCancelable(!mConfig.isUpdateForce())
                .setPositiveButton("立即更新", (dialog, which) -> mContext.startActivity(
                        new Intent(Intent.ACTION_VIEW, Uri.parse(response.getUrl()))));
        if (!mConfig.isUpdateForce()) {
            builder.setNegativeButton("以后再说", null);
        }
        builder.show();
    }

    /**
     * Compares versions as numbers, part by part: "1.10" is newer than "1.9".
     */
    public static int compareVersion(String v1, String v2) {
        String[] parts1 = v1.split("\\.");
        String[] parts2 = v2.split("\\.");
        for (int i = 0; i < Math.max(parts1.length, parts2.length); i++) {
            // The result is a plain difference, so only its sign counts: "1.10" against "1.9"
            // gives 10 - 9 = 1, and "3" against "1" gives 2.
            int diff = part(parts1, i) - part(parts2, i);
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private static int part(String[] parts, int i) {
        // Non-digits are stripped first, so "2b" reads as 2; a missing or digitless part reads as
        // 0, so "1" equals "1.0". Digits beyond int range make parseInt throw.
        String digits = i < parts.length ? parts[i].replaceAll("\\D", "") : "";
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
