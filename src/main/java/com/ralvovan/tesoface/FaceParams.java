/*
 * Packs face settings and results into one 126-int array that is exchanged with native code. Named
 * fields mirror fixed slices of that array. Setters write both the field and its slot. Getters
 * copy the slot back into the field, so they see values written into the array from outside.
 * toArray rewrites every slot from the fields except the header. Values placed only in the array
 * are therefore replaced by the field values unless a getter has refreshed those fields first.
 */
package com.ralvovan.tesoface;

public class FaceParams {
    int headerId;
    int[] headerValues = new int[4];

    /**
     * 49 pairs fill slots 5 to 102.
     */
    int[][] pairTable = new int[49][2];

    /**
     * Slots 103 to 106, row by row.
     */
    int[][] gridMatrix = new int[2][2];

    int yawAngle, pitchAngle, rollAngle;
    int[] vector3 = new int[3];

    int offsetX, offsetY;
    int[] pairValues = new int[2];

    /**
     * These eight fill slots 118 to 125 in this order.
     */
    int quality, threshold, faceScore, eyeDistance, mouthWidth, noseHeight, chinOffset, confidence;

    int scaleFactor;

    /**
     * 1 header, 4 header values, 98 pair slots, 4 grid slots and 19 scalar slots make 126.
     */
    int[] buffer;

    public FaceParams(){
        buffer = new int[126];
        // All other slots start at 0.
        setHeaderId(0x01cc);
    }

    public void setHeaderId(int headerId) {
        buffer[0] = headerId;
    }

    public void setVector3(int x, int y, int z){
        vector3[0] = x;
        vector3[1] = y;
        vector3[2] = z;
        buffer[109] = vector3[0];
        buffer[110] = vector3[1];
        buffer[111] = vector3[2];
    }

    //convert to buffer
    public int[] toArray() {
        // getHeaderId reads slot 0 itself, so the header keeps whatever the array holds.
        buffer[0] = getHeaderId();
        buffer[1] = headerValues[0];
        buffer[2] = headerValues[1];
        buffer[3] = headerValues[2];
        buffer[4] = headerValues[3];

        // Pre-increment from 4 makes the first write go to slot 5. Pair i, column j lands in slot
        // 5+2i+j, so pair 48, column 1 lands in slot 102.
        int k = 4;
        for (int i = 0; i < pairTable.length; ++i) {
            for (int j = 0; j < 2; ++j) {
                buffer[++k] = pairTable[i][j];
            }
        }
        // Same scheme: [0][0] goes to 103 and [1][1] goes to 106.
        k = 102;
        for (int i = 0; i < 2; ++i) {
            for (int j = 0; j < 2; ++j) {
                buffer[++k] = gridMatrix[i][j];
            }
        }
        // Slot order differs from field order: pitch sits at 108 before the vector3 slots, and
        // roll comes after them at 112.
        buffer[107] = yawAngle;
        buffer[108] = pitchAngle;
        buffer[109] = vector3[0];
        buffer[110] = vector3[1];
        buffer[111] = vector3[2];
        buffer[112] = rollAngle;
        buffer[113] = scaleFactor;
        buffer[114] = offsetX;
        buffer[115] = pairValues[0];
        buffer[116] = pairValues[1];
        buffer[117] = offsetY;
        buffer[118] = quality;
        buffer[119] = threshold;
        buffer[120] = faceScore;
        buffer[121] = eyeDistance;
        buffer[122] = mouthWidth;
        buffer[123] = noseHeight;
        buffer[124] = chinOffset;
        buffer[125] = confidence;
        return buffer;
    }

    public int getHeaderId() {
        // Refreshing the field from the array lets later toArray calls keep the array's value.
        headerId = buffer[0];
        return headerId;
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
        buffer[114] = offsetX;
    }

    public int[][] getGridMatrix(){
        gridMatrix[0][0] = buffer[103];
        gridMatrix[0][1] = buffer[104];
        gridMatrix[1][0] = buffer[105];
        gridMatrix[1][1] = buffer[106];
        return gridMatrix;
    }

    public int getYawAngle(){
        yawAngle = buffer[107];
        return yawAngle;
    }

    public int getPitchAngle(){
        pitchAngle = buffer[108];
        return pitchAngle;
    }

    public int[] getVector3(){
        vector3[0] = buffer[109];
        vector3[1] = buffer[110];
        vector3[2] = buffer[111];
        return vector3;
    }

    /**
     * The array that DiscoverX reads and fills in place, on the layout above; the getters read it.
     */
    public int[] getBuffer() {
        return buffer;
    }

    public void setCount(int count) {
        headerValues[0] = count;
        buffer[1] = count;
    }

    /**
     * The eye, mouth and pose modes, after the count in headerValues.
     */
    public void setDetectModes(int eyeMode, int mouthMode, int poseMode) {
        headerValues[1] = eyeMode;
        headerValues[2] = mouthMode;
        headerValues[3] = poseMode;
        buffer[2] = eyeMode;
        buffer[3] = mouthMode;
        buffer[4] = poseMode;
    }

    public void setMinFaceSize(int minFaceSize) {
        // Stored in the threshold field and slot 119.
        threshold = minFaceSize;
        buffer[119] = minFaceSize;
    }

    /**
     * The two eye points, each (x, y).
     */
    public int[][] getEyePoints() {
        return getGridMatrix();
    }

    /**
     * The head angles: [0] left-right swing, [1] yaw, [2] roll.
     */
    public int[] getAngles() {
        return getVector3();
    }

    /**
     * How open the eyes are, 0 to 100.
     */
    public int getEyesDegree() {
        // Read from slot 121.
        eyeDistance = buffer[121];
        return eyeDistance;
    }

    /**
     * How open the mouth is, 0 to 100.
     */
    public int getMouthDegree() {
        // Read from slot 122.
        mouthWidth = buffer[122];
        return mouthWidth;
    }
}
