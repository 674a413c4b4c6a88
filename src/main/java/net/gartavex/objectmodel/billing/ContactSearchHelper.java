/*
 * Resolves a number entered as a contact into a SearchResult that says where it was found.
 * searchForContact asks ContactRepository first, and only on a null answer scans the card, deposit
 * or loan repository chosen by contactType, reloading that repository's array on every search.
 * SearchResult constants carry mutable fields, so the ContactInfo set on a constant is shared by
 * every holder of that constant until it is overwritten.
 */
package net.gartavex.objectmodel.billing;

import java.util.ArrayList;

import net.gartavex.objectmodel.Card;
import net.gartavex.objectmodel.CardRepository;
import net.gartavex.objectmodel.Contact;
import net.gartavex.objectmodel.ContactInfo;
import net.gartavex.objectmodel.ContactRepository;
import net.gartavex.objectmodel.ContactType;
import net.gartavex.objectmodel.Deposit;
import net.gartavex.objectmodel.DepositRepository;
import net.gartavex.objectmodel.Loan;
import net.gartavex.objectmodel.LoanRepository;
import net.gartavex.objectmodel.Ownership;

public class ContactSearchHelper {
	/**
	 * These initial snapshots are replaced by a fresh toArray() at the start of each matching
	 * search.
	 */
	private ArrayList<Card> allCardInfos = CardRepository.getCurrent().toArray();
	private ArrayList<Deposit> allDepositInfos = DepositRepository.getCurrent().toArray();
	/**
	 * Stays null until the first loan search assigns it.
	 */
	private ArrayList<Loan> allLoanInfos;
	
    private static ContactSearchHelper _Current;
    /**
     * Lazily creates the single instance on first call.
     */
    public static ContactSearchHelper getCurrent()
    {
        if (_Current == null) _Current = new ContactSearchHelper();
        return _Current;
    }

    public static enum SearchResult
    {
        LOCAL_CARD,
        LOCAL_PREF_CARD,
        LOCAL_DEPOSIT,
        LOCAL_PREF_DEPOSIT,
        LOCAL_CONTACT,
        LOCAL_LOAN,
        UN_DEFINED;
    	
        /**
         * Each constant exists once per process, so these values persist between searches; in this
         * class only resultContactInfo is set, and only on the card and deposit constants.
         */
        Contact resultContactValue;
        ContactInfo resultContactInfo;

        public void setResultContactValue(Contact value)
        {
            this.resultContactValue = value;
        }
    	
        public void setResultContactInfo(ContactInfo value) 
        {
            this.resultContactInfo = value;
        }
    	
        public Contact getResultContactValue()
        {
            return resultContactValue;
        }
    	
        public ContactInfo getResultContactInfo()
        {
            return resultContactInfo;
        }
    }

    /**
     * Private, so instances come only from getCurrent.
     */
    private ContactSearchHelper()
    {
    	
    }
    
    public SearchResult searchForContact(String contactInfoItem, ContactType contactType)
    {
        // A non-null answer from ContactRepository is returned as is, without consulting
        // contactType.
        SearchResult result = ContactRepository.getCurrent().findContact(contactInfoItem);
        if (result == null)
        {
            // contactType must be non-null here; any type other than CARD, DEPOSIT or LOAN yields
            // UN_DEFINED. For example, DEPOSIT with a number no deposit holds scans all deposits
            // and returns UN_DEFINED.
            if (contactType.equals(ContactType.CARD))
            {
                result = findContactElementInCards(contactInfoItem);
            }
            else if(contactType.equals(ContactType.DEPOSIT))
            {
                result = findContactElementInDeposits(contactInfoItem);
            }else if(contactType.equals(ContactType.LOAN))
            {
                result = findContactElementInLoans(contactInfoItem);
            }
            else
                result = SearchResult.UN_DEFINED;
        }
        return result;
    }
    
    private SearchResult findContactElementInCards(String contactInfoItem)
    {	
    	// Re-reading the repository lets cards added since this helper was built be found.
    	allCardInfos = CardRepository.getCurrent().toArray();
        for (Card item : allCardInfos)
        {
            // Exact string equality; the first card in list order wins.
            if (item.getNumber().equals(contactInfoItem))
            {
                ContactInfo ci = new ContactInfo();
                // The card's name becomes the contact value shown for the match.
                ci.set_value(item.getName());
                SearchResult result;
                // Cards added by the user but not owned map to LOCAL_PREF_CARD; every other
                // ownership maps to LOCAL_CARD.
                if (item.getOwnership().equals(Ownership.AddedByUserNotOwned))
                    result = SearchResult.LOCAL_PREF_CARD;
                else
                    result = SearchResult.LOCAL_CARD;
                // Writes into the shared constant, replacing info left by an earlier search.
                result.setResultContactInfo(ci);
                return result;
            }
        }
        return SearchResult.UN_DEFINED;
    }
    
    private SearchResult findContactElementInDeposits(String contactInfoItem)
    {		
    	// Same refresh-then-scan pattern as the card search.
    	allDepositInfos = DepositRepository.getCurrent().toArray();
        for (Deposit item : allDepositInfos)
        {
            if (item.getNumber().equals(contactInfoItem))
            {
                ContactInfo ci = new ContactInfo();
                ci.set_value(item.getName());
                SearchResult result;
                // Same ownership split as cards, giving LOCAL_PREF_DEPOSIT or LOCAL_DEPOSIT.
                if (item.getOwnership().equals(Ownership.AddedByUserNotOwned))
                    result = SearchResult.LOCAL_PREF_DEPOSIT;
                else
                    result = SearchResult.LOCAL_DEPOSIT;
                result.setResultContactInfo(ci);
                return result;
            }
        }
        return SearchResult.UN_DEFINED;
    }
    
    private SearchResult findContactElementInLoans(String contactInfoItem)
    {
    	allLoanInfos = LoanRepository.getCurrent().toArray();
        for (Loan item : allLoanInfos)
        {
            if (item.getNumber().equals(contactInfoItem))
            {
                // A loan match carries no ContactInfo; the constant's fields are left untouched.
                return SearchResult.LOCAL_LOAN;
            }
        }
        return SearchResult.UN_DEFINED;
    }
}
