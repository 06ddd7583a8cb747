/*
 * Stand-in for MediaPipe's landmark types, which no registry here serves: the members the app
 * reads, filled by the Face Mesh stand-in.
 */
package com.google.mediapipe.formats.proto;

import java.util.List;

public final class LandmarkProto {
    /** A point in normalized image coordinates: 0..1 from left to right and from top to bottom. */
    public static final class NormalizedLandmark {
        private final float x;
        private final float y;

        public NormalizedLandmark(float x, float y) {
            this.x = x;
            this.y = y;
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }
    }

    public static final class NormalizedLandmarkList {
        private final List<NormalizedLandmark> landmarks;

        public NormalizedLandmarkList(List<NormalizedLandmark> landmarks) {
            this.landmarks = landmarks;
        }

        public List<NormalizedLandmark> getLandmarkList() {
            return landmarks;
        }
    }
}
