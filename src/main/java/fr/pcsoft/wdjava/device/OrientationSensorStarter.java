/*
 * UI task that installs an AxisSensorListener built around this starter as the DeviceSensors
 * orientation listener and registers it for orientation events on the given manager. The axis
 * field and the valueNotified flag are kept for that listener, and the notifyAxis helpers store a
 * reading as this task's result.
 */
package fr.pcsoft.wdjava.device;

import android.hardware.Sensor;
import android.hardware.SensorManager;

import fr.pcsoft.wdjava.core.utils.DeviceModel;
import fr.pcsoft.wdjava.core.utils.UiTask;
import fr.pcsoft.wdjava.core.utils.VersionUtils;
import fr.pcsoft.wdjava.core.version.AndroidVersion;

final class OrientationSensorStarter extends UiTask {

  final int axis;
  final SensorManager sensorManager;
  private boolean valueNotified = false;

  @Override
  protected void execute() {
    // The listener is published in DeviceSensors before registration, replacing any listener held
    // there.
    DeviceSensors.orientationListener=new AxisSensorListener(this);
    boolean sensor = false;
    // On a Nexus 5 running Marshmallow the game rate is used instead of the fastest rate.
    if (VersionUtils.isDevice(DeviceModel.NEXUS_5) && VersionUtils.isVersion(AndroidVersion.MARSHMALLOW)) {
      sensor = true;
    }
    // sensor type 3 is the orientation sensor
    sensorManager.registerListener(DeviceSensors.orientationListener, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), sensor?SensorManager.SENSOR_DELAY_GAME:SensorManager.SENSOR_DELAY_FASTEST);
  }

  OrientationSensorStarter(int axis, SensorManager sensorManager) {
    this.axis = axis;
    this.sensorManager = sensorManager;
  }

  // Angle de l'axe demandé : termine la lecture (voir UiTask.run)
  static void notifyAxisX(OrientationSensorStarter starter, Integer value) {
    starter.setResult(value);
  }

  static void notifyAxisY(OrientationSensorStarter starter, Integer value) {
    starter.setResult(value);
  }

  static void notifyAxisZ(OrientationSensorStarter starter, Integer value) {
    starter.setResult(value);
  }

  boolean isValueNotified() {
    return valueNotified;
  }

  void setValueNotified() {
    valueNotified = true;
  }
}
