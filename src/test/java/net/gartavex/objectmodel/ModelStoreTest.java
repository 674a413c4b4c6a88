/*
 * Tests the object model over the seeded Robolectric store. Before each test, DataContext is
 * initialised as in the data tests, and the currency, deposit, card and loan repositories each
 * have cleanCurrent called. Each storing test adds objects through a repository, calls
 * cleanCurrent again and reads them back, so the assertions check what a fresh getCurrent returns.
 * The top-up repositories are not cleaned before each test, so the top-up tests clean their own
 * repository first.
 */
package net.gartavex.objectmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ixnolin.ebank.mobilebanking.api.dto.BaseLoanDto;
import com.ixnolin.ebank.mobilebanking.api.dto.CardDto;
import com.ixnolin.ebank.mobilebanking.api.dto.DepositDto;
import com.ixnolin.ebank.mobilebanking.api.dto.TopupChargesDto;

import java.math.BigDecimal;

import net.gartavex.data.DataContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The mobilebank model over the seeded store: amounts, and deposits, cards and loans kept in their
 * tables.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ModelStoreTest {

	@Before
	public void open() {
		Context context = RuntimeEnvironment.getApplication();
		assertTrue(DataContext.init(context, context.getDatabasePath(DataContext.DatabaseName).getParent() + "/", false, 1));
		CurrencyRepository.cleanCurrent();
		DepositRepository.cleanCurrent();
		CardRepository.cleanCurrent();
		LoanRepository.cleanCurrent();
	}

	@Test
	public void amountCurrencyIsResolvedByCodeAndById() {
		Amount byCode = new Amount(new BigDecimal("1500"), "USD");
		// The currency is looked up from the seeded currency table by its code.
		assertEquals("Dollar", byCode.getCurrency().getName());
		// The scale differs from byCode's (1500.00 against 1500). The test still expects the two
		// amounts to be equal, even though BigDecimal.equals tells them apart by scale.
		Amount byId = new Amount(new BigDecimal("1500.00"), byCode.getCurrency().getId());
		assertEquals("USD", byId.getCurrency().getCode());
		assertEquals(byCode, byId);
		// A round trip through serialize and the String constructor must give an equal Amount.
		assertEquals(byCode, new Amount(byCode.serialize()));
	}

	@Test
	public void depositsCardsAndLoansAreKeptInTheirTables() {
		DepositDto depositDto = new DepositDto();
		depositDto.setNumber("100-200-1");
		depositDto.setGroup(0);
		depositDto.setCurrency("IRR");
		depositDto.setIbanNumber("IR000100200001");
		DepositRepository.getCurrent().add(new Deposit(depositDto), true, false);
		CardDto cardDto = new CardDto();
		cardDto.setCardNumber("6037991122334455");
		CardRepository.getCurrent().add(new Card(cardDto), true, false);
		BaseLoanDto loanDto = new BaseLoanDto();
		loanDto.setLoanNumber("77-1");
		loanDto.setAmount(2500000.0);
		loanDto.setCurrency("IRR");
		LoanRepository.getCurrent().add(new Loan(loanDto), true, false);

		DepositRepository.cleanCurrent();
		CardRepository.cleanCurrent();
		LoanRepository.cleanCurrent();
		// The deposit is looked up by its number after the repositories were cleaned.
		Deposit deposit = DepositRepository.getCurrent().getFromNumber("100-200-1");
		// Each of the three objects added above is expected to come back with Server ownership.
		assertEquals(Ownership.Server, deposit.getOwnership());
		assertEquals("IRR", deposit.getWithdrawable().getCurrency().getCode());
		assertEquals(Ownership.Server, CardRepository.getCurrent().get("6037991122334455").getOwnership());
		Loan loan = LoanRepository.getCurrent().get("77-1");
		// This uses compareTo rather than equals, because the value stored from the double
		// 2500000.0 may come back with a scale other than that of 2500000.
		assertEquals(0, new BigDecimal("2500000").compareTo(loan.getAmount().getValue()));
		assertEquals("IRR", loan.getAmount().getCurrency().getCode());
	}

	@Test
	public void topupChargesReadBackKeepTheirRowIds() {
		// This repository is not cleaned in open, so the test cleans it before adding.
		TopupChargesRepository.cleanCurrent();
		TopupChargesDto chargeDto = new TopupChargesDto();
		chargeDto.setAmount("20000");
		TopupCharges charge = TopupChargesRepository.getCurrent().add(new TopupCharges(chargeDto, 7), true, false);

		TopupChargesRepository.cleanCurrent();
		// The 7 given to the constructor is the key that getCharges reads by. The first row read
		// back must carry the id that add returned.
		assertEquals(charge.getId(), TopupChargesRepository.getCurrent().getCharges(7).get(0).getId());
	}

	@Test
	public void topupPrefixesReadBackKeepTheirRowIds() {
		TopupOperatorPrefixRepository.cleanCurrent();
		TopupOperatorPrefix prefix = TopupOperatorPrefixRepository.getCurrent().add(new TopupOperatorPrefix("0912", 7), true, false);

		TopupOperatorPrefixRepository.cleanCurrent();
		// The whole prefix read back by id must equal the one that add returned.
		assertEquals(prefix, TopupOperatorPrefixRepository.getCurrent().get(prefix.getId()));
	}
}
