/*
 * Maps short wire identifiers to DTO classes in two parallel arrays filled once by the static
 * initializer. serialIds[i] and serialClasses[i] form one pair, and nextSerialIndex counts the
 * filled slots. The 59 registerClass calls run in source order, so a class's slot is its call
 * position, not its id. The ids are all distinct but skip 24, 40 and 59 to 61 and do not ascend,
 * so an id cannot serve as an index into either array.
 */
package com.ixnolin.banking.dto;

/**
 * کلاس استاتیک ثبت شناسه هر کلاس سریالایزبل
 */
@SuppressWarnings("ALL")
public final class SerialClassRegistry
{
    /**
     * After the static initializer it equals 59, the number of pairs; slots from this index up to
     * 69 keep their default 0 and null.
     */
    public static short nextSerialIndex = 0;
    /**
     * Holds ids in registration order; its length of 70 caps how many classes registerClass can
     * store.
     */
    public static final short[] serialIds = new short[70];
    /**
     * Same indexing as serialIds: the class at index i belongs to the id at index i.
     */
    public static final Class[] serialClasses = new Class[70];

    /**
     * Static fields start null and nothing assigns them before the static block, so each null
     * check there passes and stores its class literal.
     */
    static Class cachedClass1;
    static Class cachedClass2;
    static Class cachedClass3;
    static Class cachedClass4;
    static Class cachedClass5;
    static Class cachedClass6;
    static Class cachedClass7;
    static Class cachedClass8;
    static Class cachedClass9;
    static Class cachedClass10;
    static Class cachedClass11;
    static Class cachedClass12;
    static Class cachedClass13;
    static Class cachedClass14;
    static Class cachedClass15;
    static Class cachedClass16;
    static Class cachedClass17;
    static Class cachedClass18;
    static Class cachedClass19;
    static Class cachedClass20;
    static Class cachedClass21;
    static Class cachedClass22;
    static Class cachedClass23;
    static Class cachedClass24;
    static Class cachedClass25;
    static Class cachedClass26;
    static Class cachedClass27;
    static Class cachedClass28;
    static Class cachedClass29;
    static Class cachedClass30;
    static Class cachedClass31;
    static Class cachedClass32;
    static Class cachedClass33;
    static Class cachedClass34;
    static Class cachedClass35;
    static Class cachedClass36;
    static Class cachedClass37;
    static Class cachedClass38;
    static Class cachedClass39;
    static Class cachedClass40;
    static Class cachedClass41;
    static Class cachedClass42;
    static Class cachedClass43;
    static Class cachedClass44;
    static Class cachedClass45;
    static Class cachedClass46;
    static Class cachedClass47;
    static Class cachedClass48;
    static Class cachedClass49;
    static Class cachedClass50;
    static Class cachedClass51;
    static Class cachedClass52;
    static Class cachedClass53;
    static Class cachedClass54;
    static Class cachedClass55;
    static Class cachedClass56;
    static Class cachedClass57;
    static Class cachedClass58;
    static Class cachedClass59;

    /**
     * ثبت ساختمان داده با شناسه خاص (classId)
     * اگر طولی آرایه اندیس را بیشتر کند مشکل داریم و حتما باید طول آرایه را زیاد کرد .
     * @param classId شناسه کلاس
     * @param clazz کلاس
     */
    private static void registerClass(short classId, Class clazz)
    {
        // Writes at the current count, then advances it, so the n-th call fills slot n-1. The
        // first call, id 1 with DepositInterestDto, fills slot 0 and leaves the count at 1.
        serialIds[nextSerialIndex] = classId;
        serialClasses[nextSerialIndex] = clazz;
        nextSerialIndex++;
        if (nextSerialIndex > 70) {
            throw new RuntimeException("Serial classes array size must be greater than 70");
        }
    }

    /**
     * Runs once, when the JVM initializes this class, so the arrays are complete before any code
     * reads them through the class.
     */
    static
    {
        // Ids 1 to 23 follow call order, so the first 23 slots hold ids one above their index,
        // e.g. slot 0 holds 1 and slot 22 holds 23.
        if (cachedClass1 == null) {
            cachedClass1 = DepositInterestDto.class;
        }
        registerClass((short) 1, cachedClass1);
        if (cachedClass2 == null) {
            cachedClass2 = DepositInterestsDto.class;
        }
        registerClass((short) 2, cachedClass2);
        if (cachedClass3 == null) {
            cachedClass3 = DepositTransferDto.class;
        }
        registerClass((short) 3, cachedClass3);
        if (cachedClass4 == null) {
            cachedClass4 = BranchDto.class;
        }
        registerClass((short) 4, cachedClass4);
        if (cachedClass5 == null) {
            cachedClass5 = BranchesDto.class;
        }
        registerClass((short) 5, cachedClass5);
        if (cachedClass6 == null) {
            cachedClass6 = CardBalanceDto.class;
        }
        registerClass((short) 6, cachedClass6);
        if (cachedClass7 == null) {
            cachedClass7 = CardBillPayment.class;
        }
        registerClass((short) 7, cachedClass7);
        if (cachedClass8 == null) {
            cachedClass8 = Card.class;
        }
        registerClass((short) 8, cachedClass8);
        if (cachedClass9 == null) {
            cachedClass9 = Cards.class;
        }
        registerClass((short) 9, cachedClass9);
        if (cachedClass10 == null) {
            cachedClass10 = CardStatement.class;
        }
        registerClass((short) 10, cachedClass10);
        if (cachedClass11 == null) {
            cachedClass11 = CardStatements.class;
        }
        registerClass((short) 11, cachedClass11);
        if (cachedClass12 == null) {
            cachedClass12 = CardTransaction.class;
        }
        registerClass((short) 12, cachedClass12);
        if (cachedClass13 == null) {
            cachedClass13 = ChequeStatus.class;
        }
        registerClass((short) 13, cachedClass13);
        if (cachedClass14 == null) {
            cachedClass14 = CurrencyRate.class;
        }
        registerClass((short) 14, cachedClass14);
        if (cachedClass15 == null) {
            cachedClass15 = CurrencyRates.class;
        }
        registerClass((short) 15, cachedClass15);
        if (cachedClass16 == null) {
            cachedClass16 = DepositBalance.class;
        }
        registerClass((short) 16, cachedClass16);
        if (cachedClass17 == null) {
            cachedClass17 = DepositBalances.class;
        }
        registerClass((short) 17, cachedClass17);
        if (cachedClass18 == null) {
            cachedClass18 = Deposit.class;
        }
        registerClass((short) 18, cachedClass18);
        if (cachedClass19 == null) {
            cachedClass19 = DepositsDto.class;
        }
        registerClass((short) 19, cachedClass19);
        if (cachedClass20 == null) {
            cachedClass20 = DepositStatementDto.class;
        }
        registerClass((short) 20, cachedClass20);
        if (cachedClass21 == null) {
            cachedClass21 = DepositStatementsDto.class;
        }
        registerClass((short) 21, cachedClass21);
        if (cachedClass22 == null) {
            cachedClass22 = GeneralDto.class;
        }
        // GeneralDto, the base whose readFrom the reply DTOs here call first, has an id of its own
        // too.
        registerClass((short) 22, cachedClass22);
        if (cachedClass23 == null) {
            cachedClass23 = HotCardDto.class;
        }
        registerClass((short) 23, cachedClass23);
        if (cachedClass24 == null) {
            cachedClass24 = LoanDto.class;
        }
        // Id 24 is skipped, so LoanDto's id 25 lands in slot 23; from here each id is two above
        // its slot until the next jump.
        registerClass((short) 25, cachedClass24);
        if (cachedClass25 == null) {
            cachedClass25 = LoansDto.class;
        }
        registerClass((short) 26, cachedClass25);
        if (cachedClass26 == null) {
            cachedClass26 = LoanInfoDto.class;
        }
        registerClass((short) 27, cachedClass26);
        if (cachedClass27 == null) {
            cachedClass27 = LoansInfoDto.class;
        }
        registerClass((short) 28, cachedClass27);
        if (cachedClass28 == null) {
            cachedClass28 = LoginDto.class;
        }
        registerClass((short) 29, cachedClass28);
        if (cachedClass29 == null) {
            cachedClass29 = PeriodicRequestsDto.class;
        }
        registerClass((short) 30, cachedClass29);
        if (cachedClass30 == null) {
            cachedClass30 = PeriodicRequestDto.class;
        }
        registerClass((short) 31, cachedClass30);
        if (cachedClass31 == null) {
            cachedClass31 = PayLoanDto.class;
        }
        registerClass((short) 32, cachedClass31);
        if (cachedClass32 == null) {
            cachedClass32 = RtgsTransferDto.class;
        }
        registerClass((short) 33, cachedClass32);
        if (cachedClass33 == null) {
            cachedClass33 = TransferConstraintDto.class;
        }
        // TransferConstraintDto (35) and PurchaseDto (36) are stored before IbanDto (34), so the
        // ids in serialIds do not ascend.
        registerClass((short) 35, cachedClass33);
        if (cachedClass34 == null) {
            cachedClass34 = PurchaseDto.class;
        }
        registerClass((short) 36, cachedClass34);
        if (cachedClass35 == null) {
            cachedClass35 = IbanDto.class;
        }
        // IbanDto gets slot 34, the only slot whose index equals its id.
        registerClass((short) 34, cachedClass35);
        if (cachedClass36 == null) {
            cachedClass36 = IbanTransferDto.class;
        }
        registerClass((short) 43, cachedClass36);
        if (cachedClass37 == null) {
            cachedClass37 = ServiceConstraintDto.class;
        }
        registerClass((short) 44, cachedClass37);
        if (cachedClass38 == null) {
            cachedClass38 = IbanTransferStatusDto.class;
        }
        // IbanTransferStatusDto takes id 57 in slot 37, between ids 44 and 45, so call order and
        // id order differ again.
        registerClass((short) 57, cachedClass38);
        if (cachedClass39 == null) {
            cachedClass39 = PaymentServicesDto.class;
        }
        registerClass((short) 45, cachedClass39);
        if (cachedClass40 == null) {
            cachedClass40 = PaymentServiceDto.class;
        }
        registerClass((short) 46, cachedClass40);
        if (cachedClass41 == null) {
            cachedClass41 = PaymentDetailDto.class;
        }
        registerClass((short) 47, cachedClass41);
        if (cachedClass42 == null) {
            cachedClass42 = InputParametersDto.class;
        }
        registerClass((short) 48, cachedClass42);
        if (cachedClass43 == null) {
            cachedClass43 = OutputParametersDto.class;
        }
        registerClass((short) 49, cachedClass43);
        if (cachedClass44 == null) {
            cachedClass44 = PaymentParameterDto.class;
        }
        registerClass((short) 50, cachedClass44);
        if (cachedClass45 == null) {
            cachedClass45 = PaymentParametersDto.class;
        }
        registerClass((short) 51, cachedClass45);
        if (cachedClass46 == null) {
            cachedClass46 = PaymentPreviewDto.class;
        }
        registerClass((short) 52, cachedClass46);
        if (cachedClass47 == null) {
            cachedClass47 = PaymentsParametersDto.class;
        }
        registerClass((short) 58, cachedClass47);
        if (cachedClass48 == null) {
            cachedClass48 = AutoTransfersDto.class;
        }
        // The list class AutoTransfersDto (41) and its entry class AutoTransferDto (42) sit in
        // slots 47 and 48, each with its own id.
        registerClass((short) 41, cachedClass48);
        if (cachedClass49 == null) {
            cachedClass49 = AutoTransferDto.class;
        }
        registerClass((short) 42, cachedClass49);
        if (cachedClass50 == null) {
            cachedClass50 = AutoTransferDetailsDto.class;
        }
        // AutoTransferDetailsDto, DepositInfoDto and DestinationAutoTransferDetailsDto take ids 37
        // to 39 in slots 49 to 51, after the higher ids 41 and 42.
        registerClass((short) 37, cachedClass50);
        if (cachedClass51 == null) {
            cachedClass51 = DepositInfoDto.class;
        }
        registerClass((short) 38, cachedClass51);
        if (cachedClass52 == null) {
            cachedClass52 = DestinationAutoTransferDetailsDto.class;
        }
        registerClass((short) 39, cachedClass52);
        if (cachedClass53 == null) {
            cachedClass53 = Cheque.class;
        }
        registerClass((short) 53, cachedClass53);
        if (cachedClass54 == null) {
            cachedClass54 = Cheques.class;
        }
        registerClass((short) 54, cachedClass54);
        if (cachedClass55 == null) {
            cachedClass55 = DepositWithGroupInterestDto.class;
        }
        registerClass((short) 55, cachedClass55);
        if (cachedClass56 == null) {
            cachedClass56 = DepositWithGroupInterestsDto.class;
        }
        registerClass((short) 56, cachedClass56);
        if (cachedClass57 == null) {
            cachedClass57 = DepositBillPayment.class;
        }
        // Ids 59 to 61 are left out, so DepositBillPayment takes 62 in slot 56.
        registerClass((short) 62, cachedClass57);
        if (cachedClass58 == null) {
            cachedClass58 = BillReportsDto.class;
        }
        // BillReportsDto (63) and BillReportDto (64), a list and its entry, take consecutive ids
        // like the auto transfer pair.
        registerClass((short) 63, cachedClass58);
        if (cachedClass59 == null) {
            cachedClass59 = BillReportDto.class;
        }
        // Last call: BillReportDto fills slot 58 and leaves nextSerialIndex at 59, so 11 of the 70
        // slots remain free.
        registerClass((short) 64, cachedClass59);
    }

    /**
     * Resolves a class by its fully qualified name through Class.forName and rethrows a missing
     * class as NoClassDefFoundError, an unchecked Error.
     */
    private static Class loadClass(String classFullName)
    {
        try {
            return Class.forName(classFullName);
        }
        catch (ClassNotFoundException e) {
            // Only the message text is carried over, not the ClassNotFoundException as cause, and
            // a catch (Exception) block in a caller will not catch this Error.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
