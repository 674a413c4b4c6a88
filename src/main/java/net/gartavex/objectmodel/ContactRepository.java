/*
 * Keeps every contact row in memory as a lazily created single instance. It answers queries for
 * contacts that hold infos of a given type, or that own a given info value, and refreshes contact
 * and info data from the server. update starts at most one asynchronous exchange at a time and
 * sends the stored contacts hash. When the reply carries a different hash, it clears both
 * repositories, rebuilds contacts and infos from the reply, and stores the new hash. Observers are
 * notified on every outcome, with the rebuilt contacts or with a failure.
 */
package net.gartavex.objectmodel;

import android.database.Cursor;

import com.ixnolin.ebank.mobilebanking.api.dto.ContactAndInfoDto;
import com.ixnolin.ebank.mobilebanking.api.dto.ContactAndInfoFullDto;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import net.gartavex.Registry;
import app.registry.database.RefreshMode;
import net.gartavex.data.ChangeNotifyAvecFailure;
import net.gartavex.data.ChangeNotifyAvecSuccess;
import app.registry.database.ChangeType;
import net.gartavex.data.DataContext;
import net.gartavex.data.Repository;
import net.gartavex.data.Updatable;
import net.gartavex.exchange.ExchangeSubscriber;
import net.gartavex.exchange.ExchangeTask;
import net.gartavex.exchange.ExchangeTaskAvecFailure;
import net.gartavex.exchange.ExchangeTaskAvecSuccess;
import net.gartavex.exchange.RequestFactory;
import net.gartavex.exchange.Session;
import net.gartavex.objectmodel.billing.ContactSearchHelper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ContactRepository extends Repository<Contact> implements Updatable {
    private static Logger logger = LoggerFactory.getLogger(ContactRepository.class);

    private static ContactRepository _Current;
    /**
     * Set by update and reset in both exchange callbacks, so a second update during a running
     * exchange does nothing.
     */
    private boolean _IsExchangeInProgress;
    /**
     * Fetched once, on the first findContact, as the list object ContactInfoRepository returned at
     * that time; it is not fetched again afterwards.
     */
    private ArrayList<ContactInfo> allContactInfos;

    /**
     * Each Contact built here pulls its infos from ContactInfoRepository, so that repository is
     * created during this load if it does not exist yet.
     */
    private ContactRepository() {
        _List = new ArrayList<>();
        DataContext.getCurrent().open();
        Cursor reader = DataContext.getCurrent().select(true, this.getTableName(), new Contact().getColumnNames());
        if (reader != null) {
            while (reader.moveToNext()) {
                _List.add(new Contact(reader));
            }
            reader.close();
        }
        DataContext.getCurrent().shut();
    }

    public static ContactRepository getCurrent() {
        if (_Current == null)
            _Current = new ContactRepository();
        return _Current;
    }

    /**
     * All four ContactType constants are covered, so null is returned only if none matches. A null
     * argument throws NullPointerException at the first equals.
     */
    public ArrayList<Contact> getContacts(ContactType contactType) {
        if (contactType.equals(ContactType.DEPOSIT)) {
            return getContactsOfType(ContactType.DEPOSIT);
        } else if (contactType.equals(ContactType.CARD)) {
            return getContactsOfType(ContactType.CARD);
        } else if (contactType.equals(ContactType.IBAN)) {
            return getContactsOfType(ContactType.IBAN);
        } else if (contactType.equals(ContactType.LOAN)) {
            return getContactsOfType(ContactType.LOAN);
        }
        return null;
    }

    /**
     * For example, a contact with one CARD and one IBAN info, asked for CARD, yields a copy
     * carrying only the card info. Contacts with no matching info are left out.
     */
    private ArrayList<Contact> getContactsOfType(ContactType type) {
        ArrayList<Contact> result = new ArrayList<>();
        for (Contact contact : _List) {
            ArrayList<ContactInfo> resultContactInfos = new ArrayList<>();
            if (contact.getContactInfos() != null)
                for (ContactInfo contactInfo : contact.getContactInfos()) {
                    if (contactInfo != null && contactInfo.get_Type() != null)
                        if (contactInfo.get_Type().equals(type))
                            resultContactInfos.add(contactInfo);
                }
            if (!resultContactInfos.isEmpty()) {
                // The copy gets only the trimmed name fields and the matching infos; its
                // _contactId stays 0 and its email and mobile stay null, so their getters return
                // "".
                Contact foundContact = new Contact();
                foundContact.set_name(contact.get_name());
                foundContact.set_lastName(contact.get_lastName());
                foundContact.set_foreignName(contact.get_foreignName());
                foundContact.set_foreignLastName(contact.get_foreignLastName());
                foundContact.addCustomerContactInfos(resultContactInfos);
                result.add(foundContact);
            }
        }
        return result;
    }

    /**
     * Scans all infos for one whose trimmed value equals contactElement, then finds the loaded
     * contact with the same contact id. It returns null when contactElement is null, when nothing
     * matches, or when every matching info has no owning contact. The setters act on the object
     * held in SearchResult.LOCAL_CONTACT, so each call overwrites what an earlier search stored
     * there.
     */
    public ContactSearchHelper.SearchResult findContact(String contactElement) {
        if (allContactInfos == null)
            allContactInfos = ContactInfoRepository.getCurrent().getAllContactInfos();
        ContactSearchHelper.SearchResult result = null;
        Iterator<ContactInfo> contactInfoIterator = allContactInfos.iterator();
        ContactInfo contactInfo;
        while (contactInfoIterator.hasNext()) {
            contactInfo = contactInfoIterator.next();
            if (contactInfo.get_value().equals(contactElement)) {
                Contact contact;
                int _id = contactInfo.get_contactid();
                Iterator<Contact> contactIterator = _List.iterator();
                while (contactIterator.hasNext()) {
                    contact = contactIterator.next();
                    if (contact.get_contactId() == _id) {
                        result = ContactSearchHelper.SearchResult.LOCAL_CONTACT;
                        result.setResultContactValue(contact);
                        result.setResultContactInfo(contactInfo);
                        break;
                    }
                }
                // keep looking at further matching infos until one belongs to a known contact
                if (result != null)
                    break;
            }
        }
        return result;
    }

    @Override
    public String getTableName() {
        return "contact";
    }

    @Override
    public void update() {

        if (!_IsExchangeInProgress) {
            _IsExchangeInProgress = true;
            // The request carries the stored "mobileContactsHash", or the literal text "null" when
            // none is stored.
            ExchangeTask et = new ExchangeTask(new ExchangeSubscriber() {
                @Override
                public boolean isStillWillingToExchange() {
                    // Always true, so the exchange result is never declined.
                    return true;
                }

                @Override
                public void exchangedAvecSuccess(ExchangeTaskAvecSuccess taskResult) {
                    try {
                        ChangeNotifyAvecSuccess<Contact> changeEventArgs = new ChangeNotifyAvecSuccess<>(
                                ChangeType.ChangeOnInsert, RefreshMode.CompleteReload);
                        String latestHashValue = null;
                        ContactAndInfoFullDto contactAndInfoFullDto;
                        contactAndInfoFullDto =
                                (ContactAndInfoFullDto) taskResult.getRespond().getDataObject();
                        // When this hash is null or equals the stored one, no data is rebuilt, yet
                        // observers still get a success notice whose changed-items list is empty.
                        latestHashValue = contactAndInfoFullDto.getHash();
                        if (latestHashValue != null &&
                                !latestHashValue.equals(Registry.getCurrent().getValue("mobileContactsHash"))) {
                            if (contactAndInfoFullDto != null && contactAndInfoFullDto.getContactAndInfos() != null) {
                                // Both repositories are emptied before the rebuild; the infos come
                                // back through addContactInfos for each new contact.
                                ContactRepository.getCurrent().clear();
                                ContactInfoRepository.getCurrent().clear();
                                for (ContactAndInfoDto contactAndInfoDto : contactAndInfoFullDto.getContactAndInfos()) {
                                    // add returns null on failure. The exception thrown then leads
                                    // to a failure notice, leaving the repositories holding only
                                    // the contacts added so far and the stored hash unchanged.
                                    Contact newContact = add(new Contact(contactAndInfoDto), true, false);
                                    if (newContact != null) {
                                        // A contact whose DTO carries no infos keeps a null info
                                        // list.
                                        if (contactAndInfoDto.getContactInfos() != null)
                                            newContact.addContactInfos(contactAndInfoDto.getContactInfos());
                                        changeEventArgs.getChangedItems().add(newContact);
                                    } else {
                                        throw new Exception("repository update failed");
                                    }
                                }
                                logger.debug("contact hash value changed from {} to {}", Registry.getCurrent().getValue("mobileContactsHash") + "", latestHashValue);
                                // The hash is stored only after every contact was added, so a
                                // failed rebuild sends the old hash again on the next update.
                                Registry.getCurrent().setValue("mobileContactsHash", latestHashValue);
                            }
                        }
                        setChanged();
                        notifyObservers(changeEventArgs);
                    } catch (Exception e) {
                        setChanged();
                        notifyObservers(new ChangeNotifyAvecFailure(e));
                    }
                    // Reached after both success and a caught exception, because the catch block
                    // does not rethrow.
                    _IsExchangeInProgress = false;
                }

                @Override
                public void exchangedAvecFailure(ExchangeTaskAvecFailure taskFailure) {
                    setChanged();
                    notifyObservers(new ChangeNotifyAvecFailure(taskFailure.getError()));
                    _IsExchangeInProgress = false;

                }
            }, RequestFactory.getContactsRequest(Registry.getCurrent().getValue("mobileContactsHash") != null ?
                    Registry.getCurrent().getValue("mobileContactsHash") : "null"));
            // Runs asynchronously, so update returns before either callback fires.
            Session.getCurrent().runExchangeTaskAsync(et);
        }
    }

    @Override
    public void clean() {
        super.clean();
        // Also drops the singleton, so the next getCurrent reloads from the database.
        _Current = null;
    }

    public static synchronized void cleanCurrent() {
        _Current = null;
    }

    @Override
    public boolean isExchangeInProgress() {
        // Returns false whatever _IsExchangeInProgress holds.
        return false;
    }
}
