/*
 * Stand-in for MediaPipe Face Mesh's options, which no registry here serves. The stand-in model
 * uses only the face limit; the other settings are taken and have no effect on it.
 */
package com.google.mediapipe.solutions.facemesh;

public class FaceMeshOptions {
    final int maxNumFaces;

    private FaceMeshOptions(int maxNumFaces) {
        this.maxNumFaces = maxNumFaces;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private int maxNumFaces = 1;

        public Builder setMaxNumFaces(int maxNumFaces) {
            this.maxNumFaces = maxNumFaces;
            return this;
        }

        public Builder setStaticImageMode(boolean staticImageMode) {
            return this;
        }

        public Builder setRefineLandmarks(boolean refineLandmarks) {
            return this;
        }

        public Builder setRunOnGpu(boolean runOnGpu) {
            return this;
        }

        public FaceMeshOptions build() {
            return new FaceMeshOptions(maxNumFaces);
        }
    }
}
