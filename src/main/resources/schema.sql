CREATE TABLE Diaxeirisths (
	"Route" TEXT,
	"Start" TEXT,
	"Destination" TEXT,
	"Time" TEXT,
	"Bus" TEXT,
	"Date" TEXT,
	"Announcements" TEXT,
	"Seats" INTEGER
);
