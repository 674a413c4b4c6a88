/*
 * Handles the search reply from searchRemote by matching each returned branch by code against the
 * stored records. A match is added as stored to a ChangeOnUpdate event with ShowResultOnly,
 * without copying server fields. A branch with no match is inserted and then added. Observers get
 * the whole result in server order, or an ExceptionEvent on failure, and loading is cleared either
 * way.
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

final class BranchUpdateCallback
implements ExchangeCallback {
    final BranchInfoRepository owner;

    BranchUpdateCallback(BranchInfoRepository branchInfoRepository) {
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
            // Unlike the full-list refresh, this path does not call markUpdated.
            ChangeEvent changeEvent = new ChangeEvent(ChangeType.ChangeOnUpdate, RefreshMode.ShowResultOnly);
            for (BranchDto branchDto : ((BranchesDto)exchangeResult.getResponse().getPayload()).getBranches()) {
                boolean missing = true;
                for (Object record : this.owner.records) {
                    BranchInfo existing = (BranchInfo)record;
                    if (!existing.getCode().equals(String.valueOf(branchDto.getCode()))) continue;
                    changeEvent.getItems().add(existing);
                    missing = false;
                    break;
                }
                if (!missing) continue;
                BranchInfo branchInfo = (BranchInfo)this.owner.insert(new BranchInfo(branchDto), false);
                // As on the insert path, a null insert result becomes an ExceptionEvent and no
                // change event is sent.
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
