/*
 * Forwards orientation sensor readings to a WDCallback, filtered by an axis mask and a change
 * threshold. updateRegistration ties the sensor subscription to whether a callback is set,
 * registering at the chosen delay or unregistering, while stop unregisters unconditionally and
 * releases the callback. Each event fills up to three integer parameters, one per axis, with zero
 * for masked-out axes, and the callback runs only when some enabled axis moved by more than the
 * threshold since the last delivered reading.
 */
package fr.pcsoft.wdjava.device;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.types.WDEntier4;

final class OrientationSensorListener implements SensorEventListener {

  private boolean registered = false;
  private WDCallback callback = null;
  private int sensorDelay = SensorManager.SENSOR_DELAY_GAME;
  /**
   * Bit 1 enables the first axis, bit 2 the second and bit 4 the third; 7 enables all three.
   */
  private int axisMask = 7;
  /**
   * Starting at Float.MAX_VALUE makes the first reading of an enabled axis differ by more than any
   * int threshold, so it is delivered.
   */
  private final float[] lastValues = { Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE };
  private int threshold = 0;

  OrientationSensorListener(AppStopTask marker) {
      this();
  }

  public void updateRegistration(SensorManager sensorManager) {
    if (registered) {
      if (callback == null) {
        registered = false;
        sensorManager.unregisterListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION));
      }
    } else if (callback != null) {
      registered = true;
      sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), sensorDelay);
    }
  }

  private OrientationSensorListener() {
  }

  @Override
  public void onSensorChanged(SensorEvent event) {
    WDCallback callback;
    if (event.sensor.getType() != Sensor.TYPE_ORIENTATION || (callback = this.callback) == null) {
      return;
    }
    int paramCount = callback.getParameterCount();
    // The array follows the callback's declared parameter count, so an axis beyond that count is
    // still tested for change but not passed.
    WDEntier4[] params = new WDEntier4[paramCount];
    boolean shouldExecute= false;
    if ((axisMask & 1) == 1) {
      if (paramCount >= 1) {
        params[0] = WDCallback.createEntier((int) event.values[0]);
      }
      // With threshold 5 and a last value of 10, a reading of 15 does not trigger (difference 5)
      // but 15.5 does.
      if (Math.abs(lastValues[0] - event.values[0]) > threshold) {
        shouldExecute=true;
      }
    } else if (paramCount >= 1) {
      params[0] = WDCallback.createEntier(0);
    }
    if ((axisMask & 2) == 2) {
      if (paramCount >= 2) {
        params[1] = WDCallback.createEntier((int) event.values[1]);
      }
      if (Math.abs(lastValues[1] - event.values[1]) > threshold) {
        shouldExecute = true;
      }
    } else if (paramCount >= 2) {
      params[1] = WDCallback.createEntier(0);
    }
    if ((axisMask & 4) == 4) {
      if (paramCount >= 3) {
        params[2] = WDCallback.createEntier((int) event.values[2]);
      }
      if (Math.abs(lastValues[2] - event.values[2]) > threshold) {
        shouldExecute = true;
      }
    } else if (paramCount >= 3) {
      params[2] = WDCallback.createEntier(0);
    }
    if (shouldExecute) {
      this.callback.execute(params);
      // Last values change only after a delivery, so small drifts add up against the last
      // delivered reading until they pass the threshold.
      lastValues[0] = event.values[0];
      lastValues[1] = event.values[1];
      lastValues[2] = event.values[2];
    }
  }

  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy) {
  }

  public void setCallback(WDCallback callback) {
    this.callback = callback;
  }

  public void stop() throws BatteryLevelException {
    SensorManager sensorManager = DeviceSensors.getSensorManager();
    if (sensorManager != null) {
      sensorManager.unregisterListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION));
      registered = false;
      if (callback != null) {
        callback.release();
        callback = null;
      }
    }
  }

  public void setSensorDelay(int sensorDelay) {
    // Maps 2 to the fastest rate and 3 to the game rate; any other value, including 1, falls back
    // to the normal rate.
    switch (sensorDelay) {
      case 2:
        this.sensorDelay = SensorManager.SENSOR_DELAY_FASTEST;
        break;
      case 3:
        this.sensorDelay = SensorManager.SENSOR_DELAY_GAME;
        break;
      default:
        this.sensorDelay = SensorManager.SENSOR_DELAY_NORMAL;
        break;
    }
  }

  public final boolean isRegistered() {
    return this.registered;
  }

  public void setThreshold(int threshold) {
    this.threshold = threshold;
  }

  public void setAxisMask(int axisMask) {
    this.axisMask = axisMask;
  }

}
