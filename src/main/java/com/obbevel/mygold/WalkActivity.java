package com.obbevel.mygold;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.widget.TextView;

import com.shupingshijie.dj02.R;

/**
 * The "walk" action's screen: the steps the device's step counter has counted (since the device
 * started), or a note when the device has none.
 */
public class WalkActivity extends BaseActivity implements SensorEventListener {
    public SensorManager sensorManager;
    public Sensor stepSensor;
    public TextView stepsText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_walk);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        stepsText = findViewById(R.id.tv_steps);
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        stepSensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        if (stepSensor == null) {
            ((TextView) findViewById(R.id.tv_steps_note)).setText("此设备不支持计步");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (stepSensor != null) {
            sensorManager.registerListener(this, stepSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    public void onPause() {
        if (stepSensor != null) {
            sensorManager.unregisterListener(this);
        }
        super.onPause();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        stepsText.setText(String.valueOf((long) event.values[0]));
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
