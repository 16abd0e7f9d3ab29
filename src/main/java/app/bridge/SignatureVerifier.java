package app.bridge;

import android.content.Context;
import android.content.pm.PackageManager;

import com.selrira.midapp.ast.sdk.sdkapi.SdkContextHolder;

/**
 * Checks the signature of the APK that carries the SDK and its libraries.
 */
public final class SignatureVerifier {

    private SignatureVerifier() {
    }

    /**
     * True when the package manager has signing information for this package and it matches
     * itself (SIGNATURE_MATCH); an unsigned or unreadable package gives false.
     */
    public static boolean verify() {
        Context context = SdkContextHolder.INSTANCE.getContext();
        String packageName = context.getPackageName();
        // Comparing the package with itself only asks whether signing information is present and
        // readable. Anything but SIGNATURE_MATCH gives false.
        return context.getPackageManager().checkSignatures(packageName, packageName)
                == PackageManager.SIGNATURE_MATCH;
    }
}
