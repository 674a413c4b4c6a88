-- Branch and ATM locations shown on the map until the server sends newer versions.

INSERT INTO branchlocations (code, name, latitude, longitude, address, telnumber, faxnumber, iscurrencybranch) VALUES ('101', 'Central Branch', 35.6997, 51.338, 'Ferdowsi Square, Tehran', '021-61000101', '021-61000102', 1);
INSERT INTO branchlocations (code, name, latitude, longitude, address, telnumber, faxnumber, iscurrencybranch) VALUES ('102', 'Vanak Branch', 35.7575, 51.41, 'Vanak Square, Tehran', '021-61000201', '021-61000202', 0);
INSERT INTO branchlocations (code, name, latitude, longitude, address, telnumber, faxnumber, iscurrencybranch) VALUES ('103', 'Tajrish Branch', 35.804, 51.433, 'Tajrish Square, Tehran', '021-61000301', '021-61000302', 0);
INSERT INTO branchlocations (code, name, latitude, longitude, address, telnumber, faxnumber, iscurrencybranch) VALUES ('201', 'Isfahan Branch', 32.6546, 51.668, 'Naqsh-e Jahan Square, Isfahan', '031-32000101', '031-32000102', 1);

INSERT INTO atmlocations (code, name, latitude, longitude, address, telnumber, faxnumber, iscurrencybranch) VALUES ('9101', 'Central Branch ATM', 35.6999, 51.3383, 'Ferdowsi Square, Tehran', NULL, NULL, 0);
INSERT INTO atmlocations (code, name, latitude, longitude, address, telnumber, faxnumber, iscurrencybranch) VALUES ('9102', 'Vanak ATM', 35.757, 51.4095, 'Vanak Square, Tehran', NULL, NULL, 0);
INSERT INTO atmlocations (code, name, latitude, longitude, address, telnumber, faxnumber, iscurrencybranch) VALUES ('9201', 'Isfahan ATM', 32.655, 51.6675, 'Naqsh-e Jahan Square, Isfahan', NULL, NULL, 0);
