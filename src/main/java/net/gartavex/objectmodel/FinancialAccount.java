package net.gartavex.objectmodel;

import net.gartavex.data.IEntity;

/**
 * What deposits and cards have in common as the source or target of a transaction.
 */
public interface FinancialAccount extends IEntity
{
    int getId();

    String getName();

    String getNumber();

    Ownership getOwnership();

    void setOwnership(Ownership value);

    boolean isPreferred();

    void setPreferred(boolean value);

    Amount getWithdrawable();

    /**
     * Holds an account as one entry of an account list (FinancialAccountAdapter).
     */
    class Wrapper
    {
        private final FinancialAccount _account;

        public Wrapper(FinancialAccount account)
        {
            _account = account;
        }

        public FinancialAccount getAccount()
        {
            return _account;
        }
    }
}
