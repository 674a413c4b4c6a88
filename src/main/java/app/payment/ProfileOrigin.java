/*
 * Names four profile origin kinds: server, client, and two user-added variants.
 */
package app.payment;

public enum ProfileOrigin {
    Server,
    Client,
    AddedByUserHisOwned,
    AddedByUserNotOwned;
}
