/*
 * Holds branch map locations in memory, loaded from a table in the card database, behind a lazily
 * created singleton. The constructor reads every stored row. update(String) fetches changes since
 * a given version asynchronously and applies each entry by its status. New entries are collected
 * and inserted in one batch through add(List), removed ones are looked up by code and deleted, and
 * changed ones are edited in place and saved. Observers get a complete-reload event once the
 * response is processed, or a failure on exchange error or unexpected exception. The no-argument
 * update does nothing, so a refresh needs a version.
 */
package net.gartavex.objectmodel;

import android.database.Cursor;

import com.ixnolin.ebank.mobilebanking.api.dto.BranchOnMapInfoDto;
import com.ixnolin.ebank.mobilebanking.api.dto.BranchOnMapInfoListDto;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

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

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class BranchRepository extends Repository<Branch> implements
		Updatable {
	private static BranchRepository _Current;
	/**
	 * Guards update(String) so that a second call while an exchange is running is ignored; every
	 * callback path clears it, apart from the early return, which clears it itself.
	 */
	private boolean _IsExchangeInProgress;
	private static final Logger logger = LoggerFactory
			.getLogger(BranchRepository.class);

	private BranchRepository() {
		_List = new ArrayList<Branch>();

		// This repository uses the card database, not the default one opened by the no-argument
		// open.
		DataContext.getCurrent().open(DataContext.DBType.CARD);

		Cursor reader = DataContext.getCurrent().select(true, getTableName(),
				new Branch().getColumnNames());

		if (reader != null) {
			while (reader.moveToNext()) {
				_List.add(new Branch(reader));

			}
			reader.close();
		}

		DataContext.getCurrent().shut();

	}

	public static BranchRepository getCurrent() {
		if (_Current == null) {
			_Current = new BranchRepository();
		}

		return _Current;
	}

	@Override
	public Branch get(final String sign) {
		for (int i = 0; i < _List.size(); i++) {
			if (sign != null && sign.equals(_List.get(i).getCode()))
				return _List.get(i);

		}
		return null;
	}

	@Override
	public String getTableName() {
		return "branchlocations";
	}

	@Override
	public synchronized boolean isExchangeInProgress() {
		return _IsExchangeInProgress;
	}

	@Override
	public void update() {
	}

	/**
	 * One insert statement is built per branch first. The card database is then opened only for a
	 * single insertMultipleRows call, and the branches are appended to the in-memory list
	 * afterwards. A failed insert is logged and the list is still extended.
	 */
	public void add(final List<Branch> branches) {

		logger.debug("insert branchs started: {}", (new Date()).getTime());

		final List<String> sqlStatements = new ArrayList<String>();
		int i;
		for (i = 0; i < branches.size(); i++) {
			sqlStatements.add(branches.get(i).getInsertSQL());
		}

		DataContext.getCurrent().open(DataContext.DBType.CARD);

		if (!DataContext.getCurrent().insertMultipleRows(sqlStatements))
			logger.error("Database insert failed.");

		DataContext.getCurrent().shut();

		logger.debug("insert branchs finished: {}", (new Date()).getTime());

		for (i = 0; i < branches.size(); i++) {
			_List.add(branches.get(i));
		}
	}

	/**
	 * The row and the in-memory entry are removed only when saveChanges is true and the database
	 * delete succeeds. With saveChanges false nothing is removed and the result is false, so
	 * notifyChange would then report a failure.
	 */
	@Override
	public boolean remove(final Branch item, final boolean saveChanges,
			final boolean notifyChange) {
		boolean removeSuccess = false;
		if (saveChanges) {
			DataContext.getCurrent().open(DataContext.DBType.CARD);

			if (DataContext.getCurrent().delete(getTableName(), item)) {
				_List.remove(item);

				removeSuccess = true;
			} else {
				BranchRepository.logger.error(
						"failed removing item: '{}'", item);
				removeSuccess = false;
			}

			DataContext.getCurrent().shut();
		}

		if (notifyChange) {
			setChanged();
			if (removeSuccess) {
				final ChangeNotifyAvecSuccess<Branch> e = new ChangeNotifyAvecSuccess<Branch>(
						ChangeType.ChangeOnDelete);
				e.getChangedItems().add(item);

				notifyObservers(e);
			} else {
				notifyObservers(new ChangeNotifyAvecFailure(new Exception(
						"delete item failed")));
			}
		}

		return removeSuccess;

	}

	public void update(String version) {
		if (!this._IsExchangeInProgress) {
			this._IsExchangeInProgress = true;

			final ExchangeTask et = new ExchangeTask(new ExchangeSubscriber() {
				@SuppressWarnings("unchecked")
				public void exchangedAvecSuccess(
						final ExchangeTaskAvecSuccess e) {
					try {
						// No changed items are added to this event; observers are told to reload
						// completely.
						ChangeNotifyAvecSuccess<Branch> changeEventArgs = new ChangeNotifyAvecSuccess<Branch>(
								ChangeType.ChangeOnUpdate,
								RefreshMode.CompleteReload);
						BranchOnMapInfoListDto branchOnMapInfoListDto = (BranchOnMapInfoListDto) e
								.getRespond().getDataObject();

						BranchOnMapInfoDto[] branchOnMapInfoDtos = branchOnMapInfoListDto
								.getBranchOnMapInfos();
						BranchOnMapInfoDto branchOnMapInfoDto = null;
						// A null array skips all processing but still sends the success event. An
						// empty array returns early, clearing the flag without storing the version
						// or notifying anyone.
						if (branchOnMapInfoDtos != null) {
							if (branchOnMapInfoDtos.length == 0) {
								BranchRepository.this._IsExchangeInProgress = false;
								return;
							}

							// The version is stored before any entry is applied, so the next
							// request starts from it even if some entries are skipped as
							// corrupted.
							Registry.getCurrent().setValue(
									"branchMapDataBaseVersion",
									branchOnMapInfoListDto.getVersion());
							// New branches are gathered here and inserted in one batch after the
							// loop, while removals and changes take effect per entry as they are
							// met.
							List<Branch> addBranchs = new ArrayList<Branch>();
							for (int l = 0; l < branchOnMapInfoDtos.length; l++) {
								try {
									branchOnMapInfoDto = branchOnMapInfoDtos[l];

									// status: 0 = new, 1 = removed, 2 = changed
									switch (branchOnMapInfoDto.getStatus()) {
									case 0:
										addBranchs.add(new Branch(
												branchOnMapInfoDto));
										break;

									case 1:
										Branch itemRemoved = BranchRepository.this
												.get(branchOnMapInfoDto.getCode());
										// An unknown code means there is nothing to remove, so the
										// entry is ignored.
										if (itemRemoved != null) {
											BranchRepository.this.remove(itemRemoved);
										}
										break;
									case 2:
										Branch itemChanged = BranchRepository.this
												.get(branchOnMapInfoDto.getCode());
										if (itemChanged != null) {
											// parseDouble throws on a missing or malformed
											// coordinate. That entry is then skipped through the
											// per-entry catch before any field is set.
											double latitude = Double
													.parseDouble(branchOnMapInfoDto
															.getLatitude());
											double longitude = Double
													.parseDouble(branchOnMapInfoDto
															.getLongitude());
											itemChanged.setName(branchOnMapInfoDto
													.getName());
											itemChanged.setCode(branchOnMapInfoDto
													.getCode());
											itemChanged
													.setlatitude(latitude);
											itemChanged
													.setlongitude(longitude);
											itemChanged
													.setAddress(branchOnMapInfoDto
															.getAddress());
											itemChanged
													.setTelNumber(branchOnMapInfoDto
															.getTelNumber());
											itemChanged
													.setFaxNumber(branchOnMapInfoDto
															.getFaxNumber());
											itemChanged.saveChanges();
										}
										break;
									}
								} catch (Exception e1) {
									BranchRepository.logger.error(
											"Data Corrupted. l= {}", l);
									BranchRepository.logger
											.error(branchOnMapInfoDto.toString());
								}
							}
							// Runs even when the list is empty, which still opens the card
							// database for an empty batch.
							add(addBranchs);
						}

						setChanged();
						notifyObservers(changeEventArgs);
					} catch (Exception p) {
						setChanged();
						notifyObservers(new ChangeNotifyAvecFailure(p));
					}

					// Cleared after notification on both the processed and the exception paths.
					BranchRepository.this._IsExchangeInProgress = false;
				}

				@SuppressWarnings("unchecked")
				public void exchangedAvecFailure(
						final ExchangeTaskAvecFailure e) {
					setChanged();
					notifyObservers(new ChangeNotifyAvecFailure(e.getError()));
					BranchRepository.this._IsExchangeInProgress = false;
				}

				public boolean isStillWillingToExchange() {
					return true;
				}
			}, RequestFactory.getBranchOnMapRequest(version));

			Session.getCurrent().runExchangeTaskAsync(et);
		}
	}

	public void clean() {
		// Base cleanup runs first; dropping the singleton then makes the next getCurrent reload
		// from the card database.
		super.clean();
		BranchRepository._Current = null;

	}

	public static synchronized void cleanCurrent() {
		// Drops only the singleton reference, without the base cleanup that clean performs.
		_Current = null;
	}
}
