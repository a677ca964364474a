package stubs;

import android.hardware.camera2.CameraManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCameraManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the device's torch with strength levels. Robolectric's ShadowCameraManager has no
 * torch strength, so turnOnTorchWithStrengthLevel would fail; here it turns the torch on through
 * setTorchMode and keeps the level, which getTorchStrengthLevel reads back.
 */
@Implements(CameraManager.class)
public class ShadowTorchCameraManager extends ShadowCameraManager {
    private static final Map<String, Integer> torchLevels = new HashMap<>();

    @Implementation
    protected void turnOnTorchWithStrengthLevel(String cameraId, int torchStrength) {
        // Stores any strength without a check, whereas CameraManager rejects levels outside 1 to
        // the camera's maximum.
        setTorchMode(cameraId, true);
        torchLevels.put(cameraId, torchStrength);
    }

    @Implementation
    protected int getTorchStrengthLevel(String cameraId) {
        Integer level = torchLevels.get(cameraId);
        return level == null ? 0 : level;
    }
}
