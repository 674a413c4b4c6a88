/*
 * Lookup table for a switch over TransferType, indexed by ordinal. NTI, NTO, ACH, RTG, SOI and SOO
 * get cases 1 to 6 in that order, and NON keeps the default 0.
 */
package app.payment;

// Maps TransferType ordinals to the case indices of a switch on TransferType.
final class TypeSwitchMap {
    /**
     * Sized from values(), so each ordinal has a slot. For example, ACH has ordinal 4 and its slot
     * holds 3.
     */
    static final int[] $SwitchMap$app$payment$TransferType = new int[TransferType.values().length];

    static {
        // Each store sits in its own try block, so a constant absent at run time leaves its slot
        // at 0 without failing the others.
        try {
            $SwitchMap$app$payment$TransferType[TransferType.NTI.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$payment$TransferType[TransferType.NTO.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$payment$TransferType[TransferType.ACH.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$payment$TransferType[TransferType.RTG.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$payment$TransferType[TransferType.SOI.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$payment$TransferType[TransferType.SOO.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
    }

    TypeSwitchMap() {
    }
}
