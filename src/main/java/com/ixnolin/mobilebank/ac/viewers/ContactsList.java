/*
 * Shows a searchable list of contacts of one contact type and sends the chosen value back to the
 * activity that started it. onCreate reads the contact type, the source flag and the context from
 * the intent extras, then MakeMainListThread builds the list off the UI thread: repository
 * contacts where allowed, followed by grouped entries for the user's own deposits or cards. The
 * finished list is kept in mainListBackUp and shown through populate. Each change to the query
 * cancels the previous SearchOperation and starts a new one that filters mainListBackUp in the
 * background. populate reads the searchTerm field to word its empty-list message, and returnResult
 * ends the activity with the picked value.
 */
package com.ixnolin.mobilebank.ac.viewers;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvavex.ui.gadget.ListViewOverlay;
import com.telvavex.ui.persia.Persianizer;
import com.ixnolin.mobilebank.R;
import com.ixnolin.mobilebank.ac.FormActivity;
import com.ixnolin.mobilebank.adapters.ContactInfoAdapter;

import java.util.ArrayList;
import java.util.Locale;

import net.gartavex.objectmodel.Card;
import net.gartavex.objectmodel.CardRepository;
import net.gartavex.objectmodel.Contact;
import net.gartavex.objectmodel.ContactInfo;
import net.gartavex.objectmodel.ContactRepository;
import net.gartavex.objectmodel.ContactType;
import net.gartavex.objectmodel.Deposit;
import net.gartavex.objectmodel.DepositRepository;
import net.gartavex.objectmodel.Ownership;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ContactsList extends FormActivity {

	/**
	 * Contact type from the extras; it decides which repository contacts are loaded and which of
	 * the user's deposits or cards are added.
	 */
	private ContactType contactType;
	/**
	 * The search task currently in flight, kept so the next keystroke can cancel it before
	 * starting another.
	 */
	private SearchOperation lastSearchOperation;
	/**
	 * Full unfiltered list, replaced on the UI thread once it is built and read by each
	 * SearchOperation as the set to filter.
	 */
	private ArrayList<Contact> mainListBackUp = new ArrayList<Contact>();
	private ListViewOverlay listViewOverlay;
	private SearchView userSearchView;
	private String className = "***";
	private String componentContext;
	/**
	 * True when the caller set the "IntentSource" extra; it limits which data sources may be
	 * listed and is echoed back in the result.
	 */
	private boolean intentOriginIsSource;
	/**
	 * Latest query text; populate uses it to decide between the plain no-data message and the
	 * no-match message.
	 */
	private String searchTerm;
	private Locale locale;
	private long startingTime;
	private static final Logger logger = LoggerFactory
			.getLogger(ContactsList.class);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		className = this.getClass().getSimpleName();
		startingTime = System.currentTimeMillis();
		logger.debug("onCreate called at: " + startingTime);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_contact_list);

		listViewOverlay = (ListViewOverlay) findViewById(R.id.loListViewOverlay);

		logger.info("Contacts List is not refreshable.");
		logger.debug("sweep down refresh is disabled.");
		listViewOverlay.setRefreshable(false);

		String message = getResources().getString(
				R.string.card_listviewOverlay_no_data_text);
		listViewOverlay.setDataNotAvailableMessage(message);

		// With no extras, contactType, intentOriginIsSource and componentContext keep their field
		// defaults.
		Bundle extras = getIntent().getExtras();

		if (extras != null) {
			contactType = ContactType.getContactType(extras.getString(
					"CONTACT_COMP_KEY_EXTRA", ""));
			intentOriginIsSource = extras.getBoolean(
					"IntentSource", false);
			componentContext = extras.getString(
					"CONTEXT_KEY",
					"VALUE_TRANSFER");
		}
		setupActionBar();
		makeMainList();
	}

	private void stopCurrentSearchOperation() {
		if (lastSearchOperation != null) {
			lastSearchOperation.cancel(true);
		}
	}

	/**
	 * Repository contacts are always allowed when the caller is not the source. When it is, they
	 * are allowed only for cards in the "VALUE_PAYMENT" context, so source with CARD in
	 * "VALUE_TRANSFER" gives false, as does source with DEPOSIT.
	 */
	private boolean canUseContactsData() {
		boolean ans = true;
		if (intentOriginIsSource) {
			if (contactType.equals(ContactType.CARD)) {
				if (!componentContext
						.equals("VALUE_PAYMENT")) {
					ans = false;
				}
			} else {
				ans = false;
			}
		}
		return ans;
	}

	/**
	 * When the caller is the source, the preferred group of deposits or cards is kept only for the
	 * CARD type; otherwise it is always allowed.
	 */
	private boolean canUsePreferredLocalData() {
		boolean ans = true;
		if (intentOriginIsSource) {
			if (!contactType.equals(ContactType.CARD)) {
				ans = false;
			}
		}
		return ans;
	}

	private void useMainList() {
		// Passes a copy of the backup, so the adapter's list is a separate collection from
		// mainListBackUp.
		populate(new ArrayList<Contact>(mainListBackUp));
		logger.debug("populate completed at: "
				+ (System.currentTimeMillis() - startingTime));

	}

	private void makeMainList() {
		MakeMainListThread makeMainListThread = new MakeMainListThread();
		makeMainListThread.execute();
	}

	/**
	 * A null list leaves the current adapter in place. An empty list still gets a new adapter,
	 * after the overlay's message is set, so the overlay can show that message.
	 */
	private void populate(ArrayList<Contact> inputList) {
		if (inputList != null) {
			if (inputList.isEmpty()) {
				logger.debug("list is empty.");
				if (searchTerm != null && !searchTerm.isEmpty()) {
					String prefix = getResources()
							.getString(
									R.string.app_contacts_list_listviewOverlay_search_result_no_data_part_A)
							.trim();
					String searchTerm = this.searchTerm;
					String suffix = getResources()
							.getString(
									R.string.app_contacts_list_listviewOverlay_search_result_no_data_part_B)
							.trim();

					// With a search term of "ab" this gives the message prefix " \" ab \" "
					// suffix, with each resource part trimmed first.
					listViewOverlay.setDataNotAvailableMessage(prefix + " \" "
							+ searchTerm + " \" " + suffix);
				} else {
					String message = getResources()
							.getString(
									R.string.app_contacts_list_listviewOverlay_no_data_text);
					listViewOverlay.setDataNotAvailableMessage(message);
				}
			}
			logger.error("Call populate with list size" + inputList.size());
			ContactInfoAdapter adapter = new ContactInfoAdapter(this,inputList,this);
			listViewOverlay.getListView().setAdapter(adapter);
			logger.debug("populate succeed");
		}

	}

	/**
	 * Reuses the launching intent, so its original extras travel back together with the result and
	 * the source flag before the activity closes with RESULT_OK.
	 */
	public void returnResult(String result) {
		Intent intent = getIntent();
		Bundle extras = new Bundle();
		extras.putString("CONTACT_COMP_LIST_RESULT", result);
		extras.putBoolean("IntentSource", intentOriginIsSource);
		intent.putExtras(extras);
		setResult(RESULT_OK, intent);
		ContactsList.this.finish();
	}

	/**
	 * Builds two grouped contacts, one for entries owned as AddedByUserNotOwned and one for all
	 * the others, each named from a single string resource used for both name and foreign name.
	 * The preferred group goes first, and only when canUsePreferredLocalData allows it. A group
	 * with no entries is not added. IBAN and LOAN add nothing.
	 */
	private void addClientInfoAsContactType(ArrayList<Contact> inputList,
			ContactType contactType) {
		logger.debug("add client info as contact type");
		if (contactType.equals(ContactType.DEPOSIT)) {
			Contact userPreferredContact = new Contact();
			userPreferredContact.set_name(getResources().getString(
					R.string.tosan_mb_contact_preferred_deposit));
			userPreferredContact.set_foreignName(getResources().getString(
					R.string.tosan_mb_contact_preferred_deposit));
			Contact userContact = new Contact();
			userContact.set_name(getResources().getString(
					R.string.tosan_mb_contact_user_deposit));
			userContact.set_foreignName(getResources().getString(
					R.string.tosan_mb_contact_user_deposit));
			addDepositsAsContactInfoItems(userContact, userPreferredContact);

			if (canUsePreferredLocalData()) {
				if (!userPreferredContact.getContactInfos().isEmpty()) {
					inputList.add(userPreferredContact);
				}
			}

			if (!userContact.getContactInfos().isEmpty()) {
				inputList.add(userContact);
			}
			logger.debug("deposit added as contact type");
		} else if (contactType.equals(ContactType.CARD)) {
			Contact userPreferredContact = new Contact();
			userPreferredContact.set_name(getResources().getString(
					R.string.tosan_mb_contact_preferred_card));
			userPreferredContact.set_foreignName(getResources().getString(
					R.string.tosan_mb_contact_preferred_card));
			Contact userContact = new Contact();
			userContact.set_name(getResources().getString(
					R.string.tosan_mb_contact_user_card));
			userContact.set_foreignName(getResources().getString(
					R.string.tosan_mb_contact_user_card));
			addCardsAsContactInfoItems(userContact, userPreferredContact);

			if (canUsePreferredLocalData()) {
				if (!userPreferredContact.getContactInfos().isEmpty()) {
					inputList.add(userPreferredContact);
				}
			}

			if (!userContact.getContactInfos().isEmpty()) {
				inputList.add(userContact);
			}
			logger.debug("card added as contact type");
		} else if (contactType.equals(ContactType.IBAN)) {

		} else if (contactType.equals(ContactType.LOAN)) {

		}
	}

	/**
	 * Sorts every deposit from the repository into the preferred group or the user group by
	 * ownership. The list sizes are only starting capacities: for 6 deposits they are 6 and 3.
	 */
	private void addDepositsAsContactInfoItems(Contact userContact,
			Contact userPreferredContact) {
		ArrayList<Deposit> inputArray = DepositRepository.getCurrent()
				.toArray();
		ArrayList<ContactInfo> userContactInfos = new ArrayList<ContactInfo>(
				inputArray.size());
		ArrayList<ContactInfo> userPreferredContactInfos = new ArrayList<ContactInfo>(
				inputArray.size() / 2);

		for (Deposit deposit : inputArray) {
			if (deposit.getOwnership().equals(Ownership.AddedByUserNotOwned)) {
				userPreferredContactInfos.add(depositToContact(deposit));
			} else {
				userContactInfos.add(depositToContact(deposit));
			}
		}

		userPreferredContact.addUserContactInfos(userPreferredContactInfos);
		userContact.addUserContactInfos(userContactInfos);
	}

	/**
	 * The deposit number becomes the value that can be picked and returned, and the deposit name
	 * becomes the title that is shown and searched.
	 */
	private ContactInfo depositToContact(Deposit deposit) {
		ContactInfo newContactinfo = new ContactInfo();
		newContactinfo.set_value(deposit.getNumber());
		newContactinfo.set_Type(ContactType.DEPOSIT);
		newContactinfo.set_title(deposit.getName());
		return newContactinfo;
	}

	/**
	 * Same split as for deposits, applied to the cards in CardRepository.
	 */
	private void addCardsAsContactInfoItems(Contact userContact,
			Contact userPreferredContact) {
		ArrayList<Card> inputArray = CardRepository.getCurrent()
				.toArray();
		ArrayList<ContactInfo> userContactInfos = new ArrayList<ContactInfo>(
				inputArray.size());
		ArrayList<ContactInfo> userPreferredContactInfos = new ArrayList<ContactInfo>(
				inputArray.size() / 2);

		for (Card card : inputArray) {
			if (card.getOwnership().equals(Ownership.AddedByUserNotOwned)) {
				userPreferredContactInfos.add(cardToContact(card));
			} else {
				userContactInfos.add(cardToContact(card));
			}
		}

		userPreferredContact.addUserContactInfos(userPreferredContactInfos);
		userContact.addUserContactInfos(userContactInfos);
	}

	private ContactInfo cardToContact(Card card) {
		ContactInfo newContactInfo = new ContactInfo();
		newContactInfo.set_value(card.getNumber());
		newContactInfo.set_Type(ContactType.CARD);
		newContactInfo.set_title(card.getName());
		return newContactInfo;
	}

	/**
	 * Must run after userSearchView is assigned in onCreateOptionsMenu. Closing the search, or
	 * clearing the query, cancels nothing further and shows the full backup list again.
	 */
	private void initSearchView() {
		userSearchView
				.setOnCloseListener(new SearchView.OnCloseListener() {

					@Override
					public boolean onClose() {
						useMainList();
						return true;
					}
				});

		userSearchView
				.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

					@Override
					public boolean onQueryTextSubmit(String query) {
						return false;
					}

					@Override
					public boolean onQueryTextChange(String newText) {
						searchTerm = userSearchView.getQuery().toString();
						// A non-empty query cancels the previous search before starting the next,
						// so only the newest task may reach populate.
						if (searchTerm.length() != 0) {
							stopCurrentSearchOperation();
							SearchOperation searchOperation = new SearchOperation();
							lastSearchOperation = searchOperation;
							searchOperation.execute(searchTerm);
						} else {
							stopCurrentSearchOperation();
							useMainList();
						}

						// Returning false leaves the SearchView's own handling of the change in
						// place.
						return false;
					}
				});

		userSearchView.setIconifiedByDefault(false);
		// Opens the search field expanded at once instead of as an icon; the magnifier icon is
		// hidden only if the view contains it.
		userSearchView.setIconified(false);

		ImageView searchImage = (ImageView) userSearchView
				.findViewById(R.id.search_mag_icon);

		if (searchImage != null) {
			searchImage.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_search, menu);
		MenuItem searchItem = menu.findItem(R.id.action_search);
		// userSearchView exists only from here on, which is why initSearchView is called at the
		// end of this method.
		userSearchView = (SearchView) MenuItemCompat.getActionView(searchItem);

		locale = this.getResources().getConfiguration().locale;
		// Locale.equals compares language, country and variant, so this matches a bare "fr" locale
		// and not, for example, "fr_FR".
		if (locale.equals(new Locale("fr"))) {
			TextView searchText = (TextView) userSearchView
					.findViewById(R.id.search_src_text);
			Persianizer.persianize(this, searchText);
		}

		initSearchView();
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		switch (item.getItemId()) {
		// The home button closes the activity without calling setResult.
		case android.R.id.home:
			finish();
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}

		return result;
	}

	@Override
	protected void onStart() {
		logger.debug("Activity is starting.");
		super.onStart();
	}

	@Override
	protected void onResume() {
		logger.debug("Activity is resuming.");
		super.onResume();
	}

	@Override
	protected void onPause() {
		logger.debug("Activity is pausing.");
		super.onPause();
	}

	@Override
	protected void onStop() {
		logger.debug("Activity is stopping.");
		super.onStop();
	}

	@Override
	protected void onRestart() {
		logger.debug("Activity is restarting.");
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		logger.debug("Activity is destroying.");
		super.onDestroy();
	}

	/**
	 * Builds the full list on a worker thread and hands it over on the UI thread in onPostExecute;
	 * the String result is always null and unused.
	 */
	private class MakeMainListThread extends AsyncTask<String, Void, String> {
		ArrayList<Contact> builtList;

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... params) {
			if (canUseContactsData()) {
				// Copies the repository's contacts into a new list so that appending the client
				// groups does not add to the repository's own list.
				builtList = new ArrayList<Contact>(ContactRepository
						.getCurrent().getContacts(contactType));

				addClientInfoAsContactType(builtList, contactType);

			} else {
				builtList = new ArrayList<Contact>();
				addClientInfoAsContactType(builtList, contactType);
			}
			logger.debug("Main list is made with size {}", builtList.size());
			return null;
		}

		@Override
		protected void onProgressUpdate(Void... values) {

		}

		@Override
		protected void onCancelled(String result) {
			logger.debug(className + "Main list creation is cancelled!");
		}

		@Override
		protected void onPostExecute(String result) {
			// The backup is replaced and shown only if this task was not cancelled.
			if (!isCancelled()) {
				logger.debug("list data gathering completed at: "
						+ (System.currentTimeMillis() - startingTime));
				mainListBackUp = builtList;
				useMainList();
			}
		}
	}

	/**
	 * Filters mainListBackUp for one query on a worker thread. The 500 ms pause lets a following
	 * keystroke cancel the task before any filtering starts, because cancel(true) interrupts the
	 * sleep and isCancelled then reports true.
	 */
	private class SearchOperation extends AsyncTask<String, Void, String> {
		String localSearchTerm;
		ArrayList<Contact> localList;

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(String... params) {
			String ans = null;
			// Both the term and every compared field are lowercased, so matching ignores case.
			localSearchTerm = params[0].toLowerCase();

			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			if (!isCancelled()) {
				localList = new ArrayList<Contact>();
				if (localSearchTerm != null && localSearchTerm.length() != 0) {
					for (Contact item : mainListBackUp) {
						if (isCancelled()) {
							break;
						}
						// A contact matching on any of its four name fields is kept with all its
						// entries. Otherwise a copy keeps only the entries whose value or title
						// matches: for the term "12", a contact "Ali" with entries "1234" and
						// "5678" comes out with just "1234".
						if (item.get_lastName().toLowerCase()
								.contains(localSearchTerm)
								|| item.get_foreignLastName().toLowerCase()
										.contains(localSearchTerm)
								|| item.get_name().toLowerCase()
										.contains(localSearchTerm)
								|| item.get_foreignName().toLowerCase()
										.contains(localSearchTerm)) {
							localList.add(item);
						} else {
							ArrayList<ContactInfo> foundContactInfos = new ArrayList<ContactInfo>();
							for (ContactInfo contactInfoItem : item
									.getContactInfos()) {
								if (contactInfoItem.get_value().toLowerCase()
										.contains(localSearchTerm)
										|| contactInfoItem.get_title()
												.toLowerCase()
												.contains(localSearchTerm)) {
									foundContactInfos.add(contactInfoItem);
								}
							}

							if (!foundContactInfos.isEmpty()) {
								Contact newITEM = new Contact();
								newITEM.set_contactId(item.get_contactId());
								newITEM.set_lastName(item.get_lastName());
								newITEM.set_name(item.get_name());
								newITEM.set_foreignName(item.get_foreignName());
								newITEM.set_foreignLastName(item
										.get_foreignLastName());
								newITEM.addFoundContactInfos(foundContactInfos);
								localList.add(newITEM);
							}
						}
					}
					return "ok";
				}
			}
			return ans;
		}

		@Override
		protected void onProgressUpdate(Void... values) {

		}

		@Override
		protected void onCancelled(String result) {
			logger.debug("search Cancelled! for search term {}", localSearchTerm);
		}

		@Override
		protected void onPostExecute(String result) {
			// A cancelled search never calls populate, so an older result cannot replace the
			// results of a newer query.
			if (!isCancelled()) {
				logger.debug("search post execute with list size {}", localList.size());
				populate(localList);
			}
		}

	}

	/**
	 * After the default back handling, returnResult sends an empty string with RESULT_OK and the
	 * source flag.
	 */
	@Override
	public void onBackPressed() {
		logger.debug("Activity back pressed");
		super.onBackPressed();
		returnResult("");
	}
}
