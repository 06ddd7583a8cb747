/*
 * Holds one face-shape preset, identified by its fixed id and a name, as plain public fields for
 * the eye, lip, nose, jaw, cheek, forehead and head-top regions. Each field matches one column of
 * t_presets, written in snake case.
 */
package com.teltazo.modface.cge;

/**
 * One face-shape preset as PresetDatabase reads it back. Offsets start at 0 and scales and radii
 * at 1, the neutral values.
 */
public class FaceSettings {
    public final int id;
    public String name;

    /**
     * Only the radius is initialized on each offset line; the x and y offsets take Java's default
     * of 0.
     */
    public float leftEyeOffsetX, leftEyeOffsetY, leftEyeOffsetRadius = 1.0f;
    public float leftEyeScaleX = 1.0f, leftEyeScaleY = 1.0f, leftEyeScaleRadius = 1.0f;
    public float rightEyeOffsetX, rightEyeOffsetY, rightEyeOffsetRadius = 1.0f;
    public float rightEyeScaleX = 1.0f, rightEyeScaleY = 1.0f, rightEyeScaleRadius = 1.0f;
    public float lipOffsetX, lipOffsetY, lipOffsetRadius = 1.0f;
    public float lipScaleX = 1.0f, lipScaleY = 1.0f, lipScaleRadius = 1.0f;
    public float noseOffsetX, noseOffsetY, noseOffsetRadius = 1.0f;
    public float noseScaleX = 1.0f, noseScaleY = 1.0f, noseScaleRadius = 1.0f;
    public float jawOffsetX, jawOffsetY, jawOffsetRadius = 1.0f;
    public float leftCheekOffsetX, leftCheekOffsetY, leftCheekOffsetRadius = 1.0f;
    public float rightCheekOffsetX, rightCheekOffsetY, rightCheekOffsetRadius = 1.0f;
    public float leftForeheadOffsetX, leftForeheadOffsetY, leftForeheadOffsetRadius = 1.0f;
    public float rightForeheadOffsetX, rightForeheadOffsetY, rightForeheadOffsetRadius = 1.0f;
    /**
     * Named headTopRadius, without Offset, to match the head_top_radius column.
     */
    public float headTopOffsetX, headTopOffsetY, headTopRadius = 1.0f;

    public FaceSettings(int id) {
        this.id = id;
    }
}
