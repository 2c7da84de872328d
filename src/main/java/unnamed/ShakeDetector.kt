/*
 * Turns raw accelerometer readings into shake events. Each reading is scaled to g and its
 * magnitude is compared with shakeThreshold. A hit posts true to shakeEvent at most once per
 * minIntervalMillis, with lastShakeTime tracking the last accepted hit. Sensor registration
 * follows shakeEvent's observers through the LiveData onActive and onInactive hooks.
 */
package unnamed

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import androidx.lifecycle.MutableLiveData
import kotlin.math.sqrt

/**
 * Listens to the accelerometer only while shakeEvent has an active observer.
 */
class ShakeDetector constructor(context: Context) : SensorEventListener {

    val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager

    var lastShakeTime: Long = 0L

    /**
     * onActive runs when the first active observer appears and onInactive when the last one goes
     * away, so readings stop arriving whenever nobody observes.
     */
    val shakeEvent: MutableLiveData<Boolean> = object : MutableLiveData<Boolean>() {
        override fun onActive() {
            sensorManager.registerListener(
                this@ShakeDetector,
                sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_UI
            )
        }

        override fun onInactive() {
            sensorManager.unregisterListener(this@ShakeDetector)
        }
    }

    // 灵敏度阈值，单位为 g
    val shakeThreshold:Float = 2.7f
    val minIntervalMillis = 500 // 晃动两次之间最短时间（毫秒）

    override fun onSensorChanged(event: SensorEvent?) {
        if (event == null || event.sensor.type != Sensor.TYPE_ACCELEROMETER) return

        val (x, y, z) = event.values
        val gX = x / SensorManager.GRAVITY_EARTH
        val gY = y / SensorManager.GRAVITY_EARTH
        val gZ = z / SensorManager.GRAVITY_EARTH

        // Gravity stays in the magnitude, so a phone at rest reads about 1 g. Readings of 20, 15
        // and 9.81 m/s² give about 2.04, 1.53 and 1.0 g and a magnitude near 2.74, just over the
        // threshold.
        val acceleration = sqrt(gX * gX + gY * gY + gZ * gZ)

        if (acceleration > shakeThreshold) {
            val now = System.currentTimeMillis()
            // The strict > drops a second hit exactly 500 ms later, and because lastShakeTime
            // starts at 0 the first hit always passes. postValue queues the event for the main
            // thread, so it works from any thread.
            if (now - lastShakeTime > minIntervalMillis) {
                lastShakeTime = now
                shakeEvent.postValue(true)
            }
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
}
