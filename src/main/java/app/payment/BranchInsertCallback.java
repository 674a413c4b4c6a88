/*
 * Handles the full branch list from refreshRemote. After marking the repository updated, it
 * inserts each server branch whose code matches no stored record. It collects only those inserts
 * in a ChangeOnInsert event with CompleteReload and notifies observers, and any failure is sent as
 * an ExceptionEvent instead. loading is cleared on every path.
 */
package app.payment;

import app.bank.request.ExchangeCallback;
import app.bank.request.ExchangeError;
import app.bank.request.ExchangeResult;
import app.registry.database.ChangeEvent;
import app.registry.database.ChangeType;
import app.registry.database.ExceptionEvent;
import app.registry.database.RefreshMode;

import com.ixnolin.banking.dto.BranchDto;
import com.ixnolin.banking.dto.BranchesDto;

final class BranchInsertCallback
implements ExchangeCallback {
    final BranchInfoRepository owner;

    BranchInsertCallback(BranchInfoRepository branchInfoRepository) {
        this.owner = branchInfoRepository;
    }

    @Override
    public final void onError(ExchangeError exchangeError) {
        this.owner.setChanged();
        this.owner.notifyObservers(new ExceptionEvent(exchangeError.getException()));
        this.owner.loading = false;
    }

    @Override
    public final void onResult(ExchangeResult exchangeResult) {
        try {
            BranchInfoRepository.instance.markUpdated();
            ChangeEvent changeEvent = new ChangeEvent(ChangeType.ChangeOnInsert, RefreshMode.CompleteReload);
            for (BranchDto branchDto : ((BranchesDto)exchangeResult.getResponse().getPayload()).getBranches()) {
                boolean missing = true;
                for (Object record : this.owner.records) {
                    // Codes are compared as strings, so a DTO code of 42 matches a stored "42".
                    if (!((BranchInfo)record).getCode().equals(String.valueOf(branchDto.getCode()))) continue;
                    missing = false;
                    break;
                }
                if (!missing) continue;
                BranchInfo branchInfo = (BranchInfo)this.owner.insert(new BranchInfo(branchDto), false);
                // A null insert result skips the remaining branches, and the catch below sends an
                // ExceptionEvent in place of the change event.
                if (branchInfo == null) {
                    throw new Exception("fatal");
                }
                changeEvent.getItems().add(branchInfo);
            }
            this.owner.setChanged();
            this.owner.notifyObservers(changeEvent);
        }
        catch (Exception exception) {
            this.owner.setChanged();
            this.owner.notifyObservers(new ExceptionEvent(exception));
        }
        this.owner.loading = false;
    }
}
