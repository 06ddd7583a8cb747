/*
 * Stand-in for MediaPipe Face Mesh's result, which no registry here serves: the landmarks of each
 * face found, largest face first.
 */
package com.google.mediapipe.solutions.facemesh;

import com.google.mediapipe.formats.proto.LandmarkProto.NormalizedLandmarkList;

import java.util.List;

public class FaceMeshResult {
    private final List<NormalizedLandmarkList> faces;

    FaceMeshResult(List<NormalizedLandmarkList> faces) {
        this.faces = faces;
    }

    public List<NormalizedLandmarkList> multiFaceLandmarks() {
        return faces;
    }
}
