/*
 * Carries the client configuration: feature flags, the enabled service names, home-screen tiles
 * and ATM/branch data versions. It serializes these after the data of `GeneralDto`. Both `write`
 * and `read` call `super` first and then handle their own fields in one fixed order. The two
 * arrays are written as an int count followed by the elements. Tiles go through `Serializer`'s
 * array-element helpers, with this object's length-writing setting passed on to each tile.
 */
package com.ixnolin.ebank.mobilebanking.api.dto;

import com.ixnolin.ebank.mobilebanking.api.serialize.Serializer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AppConfigDto extends GeneralDto {

    /**
     * A null array and an empty array both go on the stream as count 0. `read` then leaves this
     * field untouched, so a fresh instance keeps null.
     */
    private String[] enableServiceNames;
    private boolean newCardAddedIsCorrect;
    private boolean cvv2AndExpDateAvailable;
    private boolean cardToIbanTransferIsAvailable;
    private boolean cardToDepositTransferIsAvailable;
    private boolean shetabicTransferAvailable;
    private int mobileAppTimeAtBackGroundInSeconds;
    private boolean mapAvailable;
    /**
     * After `read`, this is never null; a count of 0 gives an empty array.
     */
    private TileInfoDto[] userHomeTiles;
    private int atmInfoVersion;
    private int branchInfoVersion;


    public String[] getEnableServiceNames() {
        return enableServiceNames;
    }

    public void setEnableServiceNames(String[] enableServiceNames) {
        this.enableServiceNames = enableServiceNames;
    }

    public boolean isNewCardAddedIsCorrect() {
        return newCardAddedIsCorrect;
    }

    public void setNewCardAddedIsCorrect(boolean newCardAddedIsCorrect) {
        this.newCardAddedIsCorrect = newCardAddedIsCorrect;
    }

    public boolean isCvv2AndExpDateAvailable() {
        return cvv2AndExpDateAvailable;
    }

    public void setCvv2AndExpDateAvailable(boolean cvv2AndExpDateAvailable) {
        this.cvv2AndExpDateAvailable = cvv2AndExpDateAvailable;
    }

    public boolean isCardToIbanTransferIsAvailable() { return cardToIbanTransferIsAvailable; }

    public void setCardToIbanTransferIsAvailable(boolean cardToIbanTransferIsAvailable) { this.cardToIbanTransferIsAvailable = cardToIbanTransferIsAvailable; }

    public boolean isCardToDepositTransferIsAvailable() { return cardToDepositTransferIsAvailable; }

    public void setCardToDepositTransferIsAvailable(boolean cardToDepositTransferIsAvailable) { this.cardToDepositTransferIsAvailable = cardToDepositTransferIsAvailable; }

    public boolean isShetabicTransferAvailable() { return shetabicTransferAvailable; }

    public void setShetabicTransferAvailable(boolean shetabicTransferAvailable) { this.shetabicTransferAvailable = shetabicTransferAvailable; }

    public int getMobileAppTimeAtBackGroundInSeconds() { return mobileAppTimeAtBackGroundInSeconds; }

    public void setMobileAppTimeAtBackGroundInSeconds(int mobileAppTimeAtBackGroundInSeconds) { this.mobileAppTimeAtBackGroundInSeconds = mobileAppTimeAtBackGroundInSeconds; }

    public boolean isMapAvailable() { return mapAvailable; }

    public void setMapAvailable(boolean mapAvailable) { this.mapAvailable = mapAvailable; }

    public TileInfoDto[] getUserHomeTiles() { return userHomeTiles; }

    public void setUserHomeTiles(TileInfoDto[] userHomeTiles) { this.userHomeTiles = userHomeTiles; }

    public int getAtmInfoVersion() { return atmInfoVersion; }

    public void setAtmInfoVersion(int atmInfoVersion) { this.atmInfoVersion = atmInfoVersion; }

    public int getBranchInfoVersion() { return branchInfoVersion; }

    public void setBranchInfoVersion(int branchInfoVersion) { this.branchInfoVersion = branchInfoVersion; }

    @Override
    public short getSerialVersionId() {
        return 78;
    }

    @Override
    public void write(DataOutputStream dataOutputStream) throws IOException {
        // The parent's fields come first on the stream, so `read` must also call `super.read`
        // before anything else.
        super.write(dataOutputStream);
        if (enableServiceNames != null && enableServiceNames.length > 0) {
            dataOutputStream.writeInt(enableServiceNames.length);
            for (int index = 0; index < enableServiceNames.length; index++) {
                // A null name is written as an empty string, so the count still matches the number
                // of elements written.
                Serializer.serialize(enableServiceNames[index] != null ? enableServiceNames[index] : "", dataOutputStream);
            }
        } else {
            dataOutputStream.writeInt(0);
        }
        dataOutputStream.writeBoolean(newCardAddedIsCorrect);
        dataOutputStream.writeBoolean(cvv2AndExpDateAvailable);
        // The deposit flag goes before the IBAN flag, unlike the declaration order; `read` uses
        // the same deposit-then-IBAN order.
        dataOutputStream.writeBoolean(cardToDepositTransferIsAvailable);
        dataOutputStream.writeBoolean(cardToIbanTransferIsAvailable);
        dataOutputStream.writeBoolean(shetabicTransferAvailable);
        dataOutputStream.writeInt(mobileAppTimeAtBackGroundInSeconds);
        dataOutputStream.writeBoolean(mapAvailable);
        // The count is always written, 0 when the array is null, so `read` can always take an int
        // here.
        dataOutputStream.writeInt(userHomeTiles != null ? userHomeTiles.length : 0);
        if (userHomeTiles != null) {
            for (int i = 0; i < userHomeTiles.length; i++) {
                // Copies this DTO's length-writing setting onto the tile before serializing it, so
                // the tile and `Serializer.writeElementOfArray` use the same setting.
                userHomeTiles[i].setWritingTheLengthOfArrayElement(isWritingTheLengthOfArrayElement());
                Serializer.writeElementOfArray(dataOutputStream, userHomeTiles[i], isWritingTheLengthOfArrayElement());
            }
        }
        dataOutputStream.writeInt(atmInfoVersion);
        dataOutputStream.writeInt(branchInfoVersion);
    }

    @Override
    public void read(DataInputStream dataInputStream) throws IOException {
        super.read(dataInputStream);
        int size = dataInputStream.readInt();
        // Zero or negative counts are skipped without error, and `enableServiceNames` keeps its
        // earlier value.
        if (size > 0) {
            List<String> names = new ArrayList<String>();
            for (int index = 0; index < size; index++) {
                names.add((String) Serializer.deserialize(dataInputStream));
            }
            enableServiceNames = names.toArray(new String[names.size()]);
        }
        newCardAddedIsCorrect = dataInputStream.readBoolean();
        cvv2AndExpDateAvailable = dataInputStream.readBoolean();
        cardToDepositTransferIsAvailable = dataInputStream.readBoolean();
        cardToIbanTransferIsAvailable = dataInputStream.readBoolean();
        shetabicTransferAvailable = dataInputStream.readBoolean();
        mobileAppTimeAtBackGroundInSeconds = dataInputStream.readInt();
        mapAvailable = dataInputStream.readBoolean();
        int length = dataInputStream.readInt();
        // A negative tile count is rejected, whereas a negative service-name count above is
        // silently ignored.
        if (length < 0) {
            throw new IOException("Invalid array length: " + length);
        }
        List<TileInfoDto> tiles = new ArrayList<TileInfoDto>();
        // Each tile is a new instance filled in place by `Serializer.readElementOfArray`, in
        // stream order.
        for (int i = 0; i < length; i++) {
            TileInfoDto tile = new TileInfoDto();
            Serializer.readElementOfArray(dataInputStream, tile);
            tiles.add(tile);
        }
        userHomeTiles = tiles.toArray(new TileInfoDto[tiles.size()]);
        // The two version ints are the last values on the stream, matching the end of `write`.
        atmInfoVersion = dataInputStream.readInt();
        branchInfoVersion = dataInputStream.readInt();
    }

    @Override
    public String toString() {
        return "AppConfigDto{" +
                "enableServiceNames=" + ((enableServiceNames == null) ? null : arrayToString(enableServiceNames)) +
                ", cvv2AndExpDateAvailable='" + cvv2AndExpDateAvailable + '\'' +
                ", newCardAddedIsCorrect='" + newCardAddedIsCorrect + '\'' +
                ", cardToIbanTransferIsAvailable='" + cardToIbanTransferIsAvailable + '\'' +
                ", cardToDepositTransferIsAvailable='" + cardToDepositTransferIsAvailable + '\'' +
                ", shetabicTransferAvailable='" + shetabicTransferAvailable + '\'' +
                ", mobileAppTimeAtBackGroundInSeconds='" + mobileAppTimeAtBackGroundInSeconds + '\'' +
                ", mapAvailable='" + mapAvailable + '\'' +
                ", userHomeTiles='" + arrayToString(userHomeTiles) + '\'' +
                ", atmInfoVersion='" + atmInfoVersion + '\'' +
                ", branchInfoVersion='" + branchInfoVersion + '\'' +
                '}';
    }
}
