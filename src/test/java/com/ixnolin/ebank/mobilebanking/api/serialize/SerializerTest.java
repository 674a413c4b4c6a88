/*
 * Checks Serializer's binary format for the mobile banking DTOs by writing objects into memory
 * through a DataOutputStream and reading them back. Each round trip deserializes with
 * ArraySerialClassFinder, writes the result again and requires the same bytes, so a field that the
 * reader drops or changes shows up as a mismatch. Some tests also feed the same bytes to
 * DataReader with a DtoFactory, which yields the com.ixnolin.banking.dto classes, to show that
 * those types can read the format as well. The DTO graphs nest arrays several levels deep,
 * including arrays of DTOs whose elements hold further arrays.
 */
package com.ixnolin.ebank.mobilebanking.api.serialize;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.ixnolin.banking.client.protocol.io.DataReader;
import com.ixnolin.banking.client.protocol.io.DtoFactory;
import com.ixnolin.ebank.mobilebanking.api.dto.GeneralDto;
import com.ixnolin.ebank.mobilebanking.api.dto.InputParametersDto;
import com.ixnolin.ebank.mobilebanking.api.dto.LoginDto;
import com.ixnolin.ebank.mobilebanking.api.dto.PaymentDetailDto;
import com.ixnolin.ebank.mobilebanking.api.dto.PaymentServiceDto;
import com.ixnolin.ebank.mobilebanking.api.dto.PaymentServicesDto;
import com.ixnolin.ebank.mobilebanking.api.dto.TopupChargesDto;
import com.ixnolin.ebank.mobilebanking.api.dto.TopupInfoDto;
import com.ixnolin.ebank.mobilebanking.api.dto.TopupListDto;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Date;

public class SerializerTest {

    /**
     * Serializes into a memory buffer and returns everything Serializer wrote, so the bytes from
     * two calls can be compared directly with assertArrayEquals.
     */
    private static byte[] write(Object dto) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        Serializer.serialize(dto, new DataOutputStream(bytes));
        return bytes.toByteArray();
    }

    private static DataInputStream in(byte[] bytes) {
        return new DataInputStream(new ByteArrayInputStream(bytes));
    }

    /** Written, read back, and written again gives the same bytes. */
    private static Object roundTrip(Object dto) throws IOException {
        byte[] bytes = write(dto);
        Object back = Serializer.deserialize(in(bytes), new ArraySerialClassFinder());
        // Comparing the rewritten bytes checks every field at once rather than one getter at a
        // time: any value lost or altered on reading produces a different array.
        assertArrayEquals(bytes, write(back));
        return back;
    }

    @Test
    public void headerReplyReadsBackInBothGenerations() throws IOException {
        LoginDto login = new LoginDto();
        login.setSuccess(true);
        login.setSessionId("s-1");
        // Epoch milliseconds; the older reader must return an equal Date below, so the time has to
        // survive to the millisecond.
        login.setLastLoginTime(new Date(1700000000000L));
        login.setPersianName("Ali");
        assertEquals("s-1", ((LoginDto) roundTrip(login)).getSessionId());

        // Same bytes, different reader: DataReader with DtoFactory returns the
        // com.ixnolin.banking.dto LoginDto, not the api class that was written.
        com.ixnolin.banking.dto.LoginDto old = (com.ixnolin.banking.dto.LoginDto) DataReader.read(in(write(login)), new DtoFactory());
        assertEquals("s-1", old.getSessionId());
        assertEquals(new Date(1700000000000L), old.getLastLoginTime());

        // setSuccess is never called, so the success flag written is whatever GeneralDto holds by
        // default; the older reader must report it as false.
        GeneralDto refused = new GeneralDto();
        refused.setErrorCode("general_authenticateCheckFailed");
        com.ixnolin.banking.dto.GeneralDto oldRefused = (com.ixnolin.banking.dto.GeneralDto) DataReader.read(in(write(refused)), new DtoFactory());
        assertFalse(oldRefused.getSuccess());
        assertEquals("general_authenticateCheckFailed", oldRefused.getErrorCode());
    }

    @Test
    public void nestedArraysReadBack() throws IOException {
        TopupChargesDto charge = new TopupChargesDto();
        charge.setAmount("10000");
        TopupInfoDto operator = new TopupInfoDto();
        operator.setTitle("Op");
        // The same charge object fills both slots, and index 1 is checked after reading so that
        // the second element is restored too, not just the first.
        operator.setCharges(new TopupChargesDto[]{charge, charge});
        operator.setOperatorsPrefix(new String[]{"0912", "0935"});
        TopupListDto list = new TopupListDto();
        list.setSuccess(true);
        list.setTopupInfoDtos(new TopupInfoDto[]{operator});

        TopupInfoDto back = ((TopupListDto) roundTrip(list)).getTopupInfoDtos()[0];
        assertEquals("10000", back.getCharges()[1].getAmount());
        assertEquals("0935", back.getOperatorsPrefix()[1]);
    }

    @Test
    public void longCountArraysReadBackInBothGenerations() throws IOException {
        InputParametersDto input = new InputParametersDto();
        input.setId("bill");
        input.setInputStyle(new String[]{"digits"});
        input.setMaxValueLength((short) 13);
        PaymentDetailDto detail = new PaymentDetailDto();
        detail.setId("water");
        detail.setFixAmount(0d);
        detail.setInputParameters(new InputParametersDto[]{input});
        PaymentServiceDto child = new PaymentServiceDto();
        child.setId("utility");
        child.setPayments(new PaymentDetailDto[]{detail});
        PaymentServiceDto root = new PaymentServiceDto();
        root.setId("bills");
        root.setChildGroups(new PaymentServiceDto[]{child});
        PaymentServicesDto services = new PaymentServicesDto();
        services.setSuccess(true);
        services.setPaymentServices(new PaymentServiceDto[]{root});

        // The assertion below walks five levels: services, the root group, its child group, that
        // group's payment and the payment's input parameter.
        PaymentServicesDto back = (PaymentServicesDto) roundTrip(services);
        assertEquals("bill", back.getPaymentServices()[0].getChildGroups()[0].getPayments()[0].getInputParameters()[0].getId());

        // The older PaymentServicesDto exposes child groups through getChildGroupPayments; finding
        // "water" there shows that the nested array lands in that property.
        com.ixnolin.banking.dto.PaymentServicesDto old = (com.ixnolin.banking.dto.PaymentServicesDto) DataReader.read(in(write(services)), new DtoFactory());
        assertEquals("water", old.getPaymentServices()[0].getChildGroupPayments()[0].getPayments()[0].getId());
    }
}
