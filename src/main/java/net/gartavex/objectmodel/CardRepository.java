/*
 * Keeps the card list in memory, loaded from the "cards" table when the repository is first
 * requested, and refreshes it from the server. getCurrent builds the single instance. update
 * requests the full card list and check requests one card; each sends an ExchangeTask whose
 * callback merges the response into the list, saves the cards and notifies observers with a
 * success or failure notice. Both requests share the _IsUpdating flag, so only one runs at a time.
 * Readers use get, toArray or getSortedArray; the last two leave out cards flagged as removed.
 */
package net.gartavex.objectmodel;

import android.database.Cursor;

import com.ixnolin.ebank.mobilebanking.api.dto.CardDto;
import com.ixnolin.ebank.mobilebanking.api.dto.CardsDto;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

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

public final class CardRepository extends Repository<Card> implements Updatable
{
	/**
	 * Created by the first getCurrent call and set to null by clean and cleanCurrent, so the next
	 * getCurrent reloads from the database.
	 */
	private static CardRepository _Current;

	/**
	 * Set when update or check sends a request and cleared in either callback; while it is set,
	 * further update or check calls do nothing.
	 */
	private boolean _IsUpdating;

	private CardRepository()
	{
		_List = new ArrayList<Card>();

		CurrencyRepository.getCurrent(); // uses by Entity constructor

		DataContext.getCurrent().open();
		// Reads every stored card row into _List; a null cursor leaves the list empty.
		Cursor reader = DataContext.getCurrent().select(true, getTableName(), new Card().getColumnNames());

		if(reader != null)
		{
			while(reader.moveToNext())
				_List.add(new Card(reader));

			reader.close();
		}

		DataContext.getCurrent().shut();
	}

	/**
	 * The first call builds the repository, which reads the whole table; later calls return that
	 * instance until it is cleaned.
	 */
	public static CardRepository getCurrent()
	{
		if(_Current == null)
			_Current = new CardRepository();

		return _Current;
	}

	@Override
	public String getTableName()
	{
		return "cards";
	}

	@Override
	public Card get(String sign)
	{
    // Matches either name or number and returns the first card in list order, including cards
    // flagged removed; returns null when nothing matches.
    for (Card card : _List)
    {
      if (card.getName().equals(sign) || card.getNumber().equals(sign))
        return card;
    }

		return null;
	}

	@Override
	public ArrayList<Card> toArray()
	{
    ArrayList<Card> list = new ArrayList<Card>();

    // Builds a new list of the cards not flagged removed, so callers can reorder it without
    // touching _List.
    for (Card item : _List)
    {
      if (!item.isRemoved())
        list.add(item);
    }

    return list;
	}

	public ArrayList<Card> getSortedArray()
	{
    ArrayList<Card> list = toArray();

    Collections.sort(list, new Comparator<Card>()
    {
      @Override
      public int compare(Card card, Card card2)
      {
        // Cards with different ownership are ordered by ownership in reverse natural order; cards
        // with the same ownership are ordered by number compared as strings, so "4000" comes
        // before "5000" and "10" before "9".
        return !card.getOwnership().equals(card2.getOwnership()) ? card2.getOwnership().compareTo(card.getOwnership()) : card.getNumber().compareTo(card2.getNumber());
      }
    });

    // put last used card on the top of list
    if(lastUsed() != null)
    {
      // The last used card is taken out of its sorted place, if it is there, and inserted at index
      // 0; each lastUsed call reads the registry again.
      list.remove(lastUsed());
      list.add(0, lastUsed());
    }

    return list;
	}

  private Card lastUsed()
  {
    // A missing key yields null; a value that does not parse as an int makes parseInt throw.
    String lastUsedId = Registry.getCurrent().getValue("lastusedcardid");
    // Looked up by numeric id, not by name or number as get(String) does.
    return lastUsedId != null ? get(Integer.parseInt(lastUsedId)) : null;
  }

  @Override
	public synchronized boolean isExchangeInProgress()
	{
		return _IsUpdating;
	}

	@Override
	public synchronized void update()
	{
		// A call made while a list or single-card request is pending is dropped, not queued.
		if (!_IsUpdating)
		{
			_IsUpdating = true;

			ExchangeTask et = new ExchangeTask(new ExchangeSubscriber()
			{
        @Override
        public boolean isStillWillingToExchange() { return true; }

        @Override
				public void exchangedAvecSuccess(ExchangeTaskAvecSuccess e)
				{
					try
					{
						// TODO: Bring result to a best-practice
						ChangeNotifyAvecSuccess<Card> changeEventArgs = new ChangeNotifyAvecSuccess<Card>(ChangeType.ChangeOnInsert, RefreshMode.CompleteReload);

						// uses by Entity constructor
            CurrencyRepository.getCurrent();

            // remove cards that aren't in cardlist list
						boolean exist;
						// First pass: server-owned cards whose number no longer appears in the
						// response are removed, and cards of other ownership stay. For example,
						// with server cards A and B and a local card C, a response of B and D
						// removes only A.
						for(int i=0; i<_List.size(); i++)
						{
							Card item = _List.get(i);
							exist = false;

                            // we don't remove local copy of cards
							if(item.getOwnership().equals(Ownership.Server))
							{
                for(CardDto dto : ((CardsDto)e.getRespond().getDataObject()).getCards())
                {
                  if(dto.getCardNumber().equals(item.getNumber()))
                  {
                    exist = true;
                    break;
                  }
                }

                if(!exist)
                {
                  remove(item, true, false);
                  changeEventArgs.getChangedItems().remove(item);
                }
							}
						}

            // add or update rest of cards
            boolean isNew;
            Card ni;
            // Second pass: a card already held with the DTO's number is unflagged and saved, and
            // any other DTO becomes a new Card that is added and reported in the changed items. In
            // the example above, B is saved and D is added.
            for(CardDto dto : ((CardsDto)e.getRespond().getDataObject()).getCards())
            {
              isNew = true;

              for(Card item : _List)
              {
                if(item.getNumber().equals(dto.getCardNumber()))
                {
                  item.setRemoved(false);
                  item.saveChanges(false, false);
                  isNew = false;
                  break;
                }
              }

              if(isNew)
              {
                ni = add(new Card(dto), true, false);
                // A null result from add aborts the merge; the catch below then sends a failure
                // notice instead of the success one.
                if (ni == null)
                  throw new Exception("repository update failed");

                changeEventArgs.getChangedItems().add(ni);
              }
            }

						setChanged();
						notifyObservers(changeEventArgs);
					}
					catch (Exception ex)
					{
						setChanged();
						notifyObservers(new ChangeNotifyAvecFailure(ex));
					}

					// Cleared after the try block, so an exception during the merge still frees
					// the repository for the next request.
					_IsUpdating = false;
				}

				@Override
				public void exchangedAvecFailure(ExchangeTaskAvecFailure e)
				{
					setChanged();
					notifyObservers(new ChangeNotifyAvecFailure(e.getError()));
					// Cleared here as well, so a failed exchange does not block later requests.
					_IsUpdating = false;
				}
			}, RequestFactory.getCardListRequest());

			// The task is handed to the session to run; the subscriber methods above handle its
			// outcome.
			Session.getCurrent().runExchangeTaskAsync(et);
		}
	}

	public synchronized void check(final Card card)
	{
		// Shares the flag with update, so a check made during a list refresh is ignored.
		if (!_IsUpdating)
		{
			_IsUpdating = true;

			ExchangeTask et = new ExchangeTask(new ExchangeSubscriber()
			{
        @Override
        public boolean isStillWillingToExchange() { return true; }

				@Override
				public void exchangedAvecSuccess(ExchangeTaskAvecSuccess e)
				{
					try
					{
						// TODO: Bring result to a best-practice
						ChangeNotifyAvecSuccess<Card> changeEventArgs = new ChangeNotifyAvecSuccess<Card>(ChangeType.ChangeOnUpdate, RefreshMode.CompleteReload);

            // uses by Entity constructor
            CurrencyRepository.getCurrent();

            CardsDto sto = (CardsDto)e.getRespond().getDataObject();
            // Only the first card in the response is used; an empty response still sends a success
            // notice with no changed items.
            if(sto.getCards().length != 0)
            {
              CardDto dto = sto.getCards()[0];

              // add or update returned card
              boolean isNew = true;
              Card ni;

              for(Card item : _List)
              {
                if(item.getNumber().equals(dto.getCardNumber()))
                {
                  item.setRemoved(false);
                  item.saveChanges(false, false);
                  isNew = false;
                  break;
                }
              }

              if(isNew)
              {
                // A card not yet held takes the ownership and name of the card that was checked,
                // not values from the response.
                ni = new Card(dto, card.getOwnership());
                ni.setName(card.getName());

                ni = add(ni, true, false);
                if (ni == null)
                  throw new Exception("repository update failed");

                changeEventArgs.getChangedItems().add(ni);
              }
            }

						setChanged();
						notifyObservers(changeEventArgs);
					}
					catch (Exception ex)
					{
						setChanged();
						notifyObservers(new ChangeNotifyAvecFailure(ex));
					}

					_IsUpdating = false;
				}

				@Override
				public void exchangedAvecFailure(ExchangeTaskAvecFailure e)
				{
					setChanged();
					notifyObservers(new ChangeNotifyAvecFailure(e.getError()));
					_IsUpdating = false;
				}
			}, RequestFactory.getCardListRequest(card));

			Session.getCurrent().runExchangeTaskAsync(et);
		}
	}

  @Override
  public void clean()
  {
    super.clean();
    // Dropping the instance makes the next getCurrent build a new one from the database.
    _Current = null;
  }

  public static synchronized void cleanCurrent()
  {
    // Drops the instance without calling clean on it.
    _Current = null;
  }
}
