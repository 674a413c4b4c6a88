/*
 * Maps a short serial version id to a reply class and builds it: find scans a fixed table of
 * sample instances for a matching getSerialVersionId, and read makes a fresh instance of the found
 * class and fills it from the stream. Serializer.deserialize calls read after consuming the OBJECT
 * tag and id, so read starts at the object's own fields.
 */
package com.ixnolin.ebank.mobilebanking.api.serialize;

import com.ixnolin.ebank.mobilebanking.api.dto.*;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Finds the reply class of a serial version id among the replies of this protocol, and reads
 * one.
 */
public class ArraySerialClassFinder {
    /**
     * One instance per class, made once when this class loads; they only answer getSerialVersionId
     * and are never filled with data.
     */
    private static final BaseDto[] SERIAL_CLASSES = {
            new GeneralDto(),
            new AchTransfersDto(),
            new AppConfigDto(),
            new AtmOnMapInfoListDto(),
            new AutoTransferDetailsDto(),
            new AutoTransfersDto(),
            new BillReportageDto(),
            new BranchOnMapInfoListDto(),
            new BranchesDto(),
            new CardBalanceDto(),
            new CardBillPaymentDto(),
            new CardStatementsDto(),
            new CardTransactionDto(),
            new CardsDto(),
            new ChequesDto(),
            new ContactAndInfoFullDto(),
            new CurrencyRatesDto(),
            new DepositBalancesDto(),
            new DepositBillPaymentDto(),
            new DepositStatementsDto(),
            new DepositTransferDto(),
            new DepositWithGroupInterestsDto(),
            new DepositsDto(),
            new DestinationAutoTransferDetailsDto(),
            new HotBillingDto(),
            new IbanDto(),
            new IbanInfoDto(),
            new IbanTransferDto(),
            new IbanTransferStatusDto(),
            new LoanDto(),
            new LoansDto(),
            new LoansInfoDto(),
            new LoginDto(),
            new PayLoanDto(),
            new PaymentParametersDto(),
            new PaymentPreviewDto(),
            new PaymentServicesDto(),
            new PeriodicRequestsDto(),
            new ReceiptDestinationDto(),
            new ReceiptDestinationParameterDto(),
            new ReceiptDto(),
            new ReceiptsDto(),
            new ReferenceDto(),
            new ServiceConstraintDto(),
            new SessionDto(),
            new TopupDto(),
            new TopupListDto(),
            new TransferConstraintDto(),
    };

    /**
     * The scan runs in table order and returns the first match, so two classes with the same id
     * resolve to the earlier one, and an unknown id gives null. For example, 80 gives TopupListDto
     * and 35 gives TransferConstraintDto.
     */
    public Class find(short id) {
        for (BaseDto dto : SERIAL_CLASSES) {
            if (dto.getSerialVersionId() == id) {
                return dto.getClass();
            }
        }
        return null;
    }

    /**
     * Makes the object of the given id and reads its fields.
     */
    public Object read(short id, DataInputStream in) throws IOException {
        Class type = find(id);
        if (type == null) {
            throw new IOException("unknown serial version id " + id);
        }
        try {
            // Each listed class needs a no-argument constructor; any failure to construct is
            // wrapped in an IOException that names the class.
            BaseDto dto = (BaseDto) type.getDeclaredConstructor().newInstance();
            dto.read(in);
            return dto;
        } catch (ReflectiveOperationException e) {
            throw new IOException("can not make serial class " + type.getName(), e);
        }
    }
}
